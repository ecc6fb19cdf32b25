/*
 * Groups integer codes for user types and task types, numbered from 1 within each group.
 */
package pelvovex.com.jsyg.base;

public class Constant {

    public static final int USER_TYPE_CHECK = 1;
    public static final int USER_TYPE_COLLECTION = 2;

    public static final int TASK_TYPE_DATA = 1;
    public static final int TASK_TYPE_INFO = 2;
    public static final int TASK_TYPE_INVESTIGATION = 3;
}

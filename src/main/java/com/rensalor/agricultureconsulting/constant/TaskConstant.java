/*
 * Holds distinct integer task ids, from 111 to 117 plus 123, so that a request listener receiving
 * a taskId can tell its requests apart.
 */
package com.rensalor.agricultureconsulting.constant;

/**
 * 网络任务Id常量池
 * 
 */
public class TaskConstant {
    public static final int TASK_SEARCH_MALL = 111;
    public static final int TASK_ADD_DRRESS = 112;
    public static final int TASK_NEWS = 113;
    public static final int TASK_EXPERT = 114;
    public static final int TASK_GOODS = 115;
    public static final int TASK_CONSULT = 116;
    public static final int TASK_MORE = 117;
    public static final int TASK_UPLOAD_IMAGE = 123;
}

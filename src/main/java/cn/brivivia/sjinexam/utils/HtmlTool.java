/*
 * Declares an empty public class with no fields or methods.
 */
package cn.brivivia.sjinexam.utils;

public class HtmlTool {
}

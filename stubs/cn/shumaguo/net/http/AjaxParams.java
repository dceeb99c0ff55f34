/*
 * Replacement for the outside HTTP client library `cn.shumaguo.net`: request parameters. The app
 * only creates and logs an empty set, so it holds nothing.
 */
package cn.shumaguo.net.http;

public class AjaxParams {
}

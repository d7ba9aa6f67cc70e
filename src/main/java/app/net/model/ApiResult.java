/*
 * Plain holder for a response code, message and timestamp, with public fields.
 */
package app.net.model;

public class ApiResult {
    public String code;
    public String msg;
    public long timeStamp;
}

/*
 * Unchecked exception with a fixed message telling the caller to call attachView(MvpView) before
 * requesting data.
 */
package app.home.sms;

/**
 * View未建立连接时的异常类
 *
 */
public final class ViewNotAttachedException extends RuntimeException {
	
	public ViewNotAttachedException() {
        super("请求数据前请先调用 attachView(MvpView) 方法与View建立连接");
    }
}

/*
 * Serves two roles: a checked exception that wraps a cause with a type byte and a code, and the
 * process's uncaught-exception handler. The static factories choose the type from the cause's
 * class, and makeToast maps that type to a short message. getAppExceptionHandler returns an
 * instance that remembers the previous default handler. When an uncaught exception reaches it and
 * a current activity exists, it shows a crash report on a new looper thread and appends the trace
 * to a log file on external storage; otherwise it hands the throwable to the saved default
 * handler.
 */
package com.pelvomex.xiaoniut.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.HttpException;




public class NiuException extends Exception implements Thread.UncaughtExceptionHandler  {
	
	/**
	 * Controls printing of close failures in saveErrorLog only.
	 */
	private static final boolean Debug = false;
	
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	public final static byte TYPE_RUN = 0x05;
	public final static byte TYPE_JSON = 0x06;
	public final static byte TYPE_IO = 0x07;

	/**
	 * Read only by the TYPE_HTTP_CODE toast; every factory here passes 0.
	 */
	private int code;
	private byte type;

	/**
	 * Constructor for the handler role: it has no cause, and type stays 0.
	 */
	private NiuException(){

		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	}

	private NiuException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public int getCode(){
		return this.code;
	}

	public int getType(){
		return this.type;
	}

	public void makeToast(Context ctx){
		// A type outside the seven constants, such as 0, matches no case and shows no toast.
		switch (getType()) {
		case TYPE_HTTP_CODE:
			String err = ctx.getString(R.string.msg_http_status_code_error,this.code);
			Toast.makeText(ctx,err,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_HTTP_ERROR:
			Toast.makeText(ctx,R.string.msg_http_exception_error,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_SOCKET:
			Toast.makeText(ctx,R.string.msg_socket_exception_error,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_IO:
			Toast.makeText(ctx,R.string.msg_io_exception_error,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_RUN:
			Toast.makeText(ctx,R.string.msg_app_run_code_error,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_JSON:
			Toast.makeText(ctx,R.string.msg_xml_parser_failed,Toast.LENGTH_SHORT).show();
			break;
		case TYPE_NETWORK:
			Toast.makeText(ctx,R.string.msg_network_not_connected,Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * UnknownHostException and ConnectException are IOExceptions, so they must be tested before
	 * the IOException branch to come out as TYPE_NETWORK; causes that are not IO errors become
	 * TYPE_RUN.
	 */
	public static NiuException io(Exception excp){
		if(excp instanceof UnknownHostException || excp instanceof ConnectException)
			return new NiuException(TYPE_NETWORK, 0, excp);
		else if(excp instanceof IOException)
			return new NiuException(TYPE_IO, 0, excp);
		return run(excp);
	}

	public static NiuException json(Exception excp){
		return new NiuException(TYPE_JSON, 0, excp);
	}

	public static NiuException http(Exception excp){
		return new NiuException(TYPE_HTTP_ERROR, 0, excp);
	}

	public static NiuException socket(Exception excp){
		return new NiuException(TYPE_SOCKET, 0, excp);
	}
	
	/**
	 * Causes that match nothing fall back to TYPE_HTTP_ERROR rather than TYPE_RUN.
	 */
	public static NiuException network(Exception excp) {
		if(excp instanceof UnknownHostException || excp instanceof ConnectException)
			return new NiuException(TYPE_NETWORK, 0, excp);
		else if(excp instanceof HttpException)
			return http(excp);
		else if(excp instanceof SocketException)
			return socket(excp);
		return http(excp);
	}
	
	public static NiuException run(Exception excp){
		return new NiuException(TYPE_RUN, 0, excp);
	}

	/**
	 * Appends a dated separator, app and device info and the stack trace to errorlog.txt under
	 * AppConfig.NIU_LOG_PATH. Nothing is written when external storage is not mounted. Errors
	 * while writing are printed and swallowed.
	 */
	public void saveErrorLog(Throwable excp) {
		 String errorlog = "errorlog.txt";
		 String savePath = "";
		 String logFilePath = "";
		 FileWriter fw = null;
		 PrintWriter pw = null;
	
		  try {
		   if (Environment.getExternalStorageState().equals(
		   Environment.MEDIA_MOUNTED)) {
		    savePath = AppConfig.NIU_LOG_PATH + File.separator;
		    File dir = new File(savePath);
		    if (!dir.exists())
		     dir.mkdirs();
		    logFilePath = savePath + errorlog;
		   }
		   if (logFilePath == "") {
		    return ;
		   }
		   File file = new File(logFilePath);
		   if (!file.exists()) {
		    file.createNewFile();
		   }
	
		   fw = new FileWriter(file, true);
	
		   pw = new PrintWriter(fw);
		   pw.println("--------------------" + (new Date().toLocaleString())
		     + "---------------------");

		   pw.println(getSoftInfo());
		   excp.printStackTrace(pw);
		  } catch (Exception e) {
			  e.printStackTrace();
		  } finally {
		   try {
		    // The PrintWriter is closed before the FileWriter it wraps.
		    if (pw != null)
		     pw.close();
		    if (fw != null)
		     fw.close();
		   } catch (IOException e) {
			   if(Debug) e.printStackTrace();
		   }
		  }
	}

	/**
	 * Reads package info through the current activity's application context, so it needs an
	 * activity to be tracked.
	 */
	private String getSoftInfo(){

		Context currActivity = NiuApplication.getInstance().getActivityManager().getActivity();

		NiuApplication app = (NiuApplication) currActivity.getApplicationContext();
		PackageInfo pinfo = app.getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Version: "+pinfo.versionName+"("+pinfo.versionCode+")\n");
        exceptionStr.append("Android: "+Build.VERSION.RELEASE+"("+Build.MODEL+")\n"); 

        return exceptionStr.toString();
	}

	public static NiuException getAppExceptionHandler() {
		return new NiuException();
	}

	/**
	 * Set only by the no-argument constructor, so it is null in instances that wrap an exception.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// The previous handler runs only when handleException returns false, which happens for a
		// null throwable or when there is no current activity.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private boolean handleException(Throwable ex) {

		boolean result = false;
		
		if (ex == null) {
			
			return false;
			
		}

		final Context currActivity = NiuApplication.getInstance().getActivityManager().getActivity();

		if (currActivity == null)
			return false;

		// The report is built on the crashing thread before the alert thread starts.
		final String crashReport = getCrashReport(currActivity, ex);
			
		// the alert needs its own looper because the crashing thread can't show it
		new Thread() {
				
			@Override
			public void run() {
				Looper.prepare();
				ViewUtils.AppExtAlertMessage(currActivity, crashReport);
				Looper.loop();
			}
			
		}.start();
		
		// The log is written on the crashing thread while the alert thread shows the report.
		saveErrorLog(ex);	
		result = true;
		

		return result;
	}

	private String getCrashReport(Context context, Throwable ex) {
		NiuApplication app = (NiuApplication) context.getApplicationContext();
		app.getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(getSoftInfo() + "\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		// Only this throwable's own frames are listed, one per line after the message; causes are
		// not included.
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}

		return exceptionStr.toString();
	}
}

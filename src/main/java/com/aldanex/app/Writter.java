/*
 * Keeps a per-app text log file and forwards messages to Android's Log under one tag. The first
 * call to get creates one shared instance, which recreates an empty test.txt under the app's
 * external files directory. After that, write appends timestamped lines to that file. The static i
 * and d helpers print only while the debug flag is set, while w and e always print.
 */
package com.aldanex.app;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Writter {
	private static final String LOG_TAG = "MYM";
	private BufferedWriter out;
	private static boolean sDebug = true;
	private static Writter instance;
	private static File general;
	private FileWriter filewriter;
	private BufferedWriter bW;
	
	private Writter(Context context){
		 initialize(context, true);
	}
	
	/**
	 * Later calls return the first instance and ignore their context.
	 */
	public static Writter get(Context context){
		if(instance == null){
			instance = new Writter(context);
		}
		return instance;
	}
	
	/**
	 * Any earlier file is deleted, so each initialization starts with an empty log. Returns "0: "
	 * on success, "2: " if file creation throws IOException, and "1: " for any other exception,
	 * each followed by the directory path.
	 */
	public String initialize(Context context, boolean isDebug){
		sDebug = isDebug;
		String sub = "";
		 try {
			 sub = context.getExternalFilesDir(null)+"/test";
			 File f = new File(sub);
			 if(!f.exists()){
				 f.mkdirs();
			 }

			 general = new File(sub+"/test.txt");
			 if(general.exists())
				 general.delete();
			 if(!general.exists()){
			 		try {
						general.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return "2: "+sub;
					}
			   }
		 } catch (Exception e) {
			 e.printStackTrace();
				return "1: "+sub;
		 }
		 return "0: "+sub;
	}

    public  static void i(String msg) {
        if (sDebug)
            Log.i(LOG_TAG, msg);
    }

    public  static  void i(String msg, Exception e) {
        if (sDebug)
            Log.i(LOG_TAG, msg, e);
    }

    public  static  void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static  void e(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
    }

    public static  void w(String msg){
        Log.w(LOG_TAG, msg);
    }

    public static  void w(String msg, Exception e) {
        Log.w(LOG_TAG, msg, e);
    }

    public static void d(String msg) {
        if (sDebug)
            Log.d(LOG_TAG, msg);
    }

    public static  void d(String msg, Exception e) {
        if (sDebug)
            Log.d(LOG_TAG, msg, e);
    }
    
	/**
	 * Reopens the file in append mode on every call, writing lines shaped like [dd/MM/yyyy
	 * HH:mm:ss][clase] message.
	 */
	public synchronized void write(String clase, String message){
		try {
			bW = new BufferedWriter(new FileWriter(general, true));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			bW.write("["+simpleDateFormat.format(new Date())+"]["+clase+"] "+message);
			bW.newLine();
			bW.flush();
			bW.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Covers the case where write or flush threw before the first close; closing an already
		// closed writer has no effect.
		if(bW!=null)
			try {
				bW.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}

/*
 * Logs error messages tagged with the calling class's simple name and line number, which are read
 * from the current thread's stack trace.
 */
package com.ku0571.hdhx.util;

import android.util.Log;

public class DebugLog {
    public static void logError(Object message) {
        String[] callerInfo = getCallerInfo();
        if (message==null) {
            Log.e(callerInfo[0]+":"+callerInfo[2], "null");
        }
        else {
            Log.e(callerInfo[0]+":"+callerInfo[2], message.toString()+"///");
        }
    }

    private static String[] getCallerInfo() {
        String[] callerInfo = new String[]{"","",""};
        StackTraceElement[] thisStack = Thread.currentThread().getStackTrace();
        // Frame 4 is taken as logError's caller, so adding any method between the caller and
        // logError shifts the reported location.
        if(thisStack.length < 5 ) {
            Log.e("MyLogger", "Stack is too shallow!!!");
        }
        else {
            // Strips the package, so a.b.Foo becomes Foo.
            callerInfo[0] = thisStack[4].getClassName().substring(thisStack[4].getClassName().lastIndexOf(".") + 1);
            callerInfo[1] = thisStack[4].getMethodName()+"()";
            callerInfo[2] = String.valueOf(thisStack[4].getLineNumber());
        }
        return callerInfo;
    }
}

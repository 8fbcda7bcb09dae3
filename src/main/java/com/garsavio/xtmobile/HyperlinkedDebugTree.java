package com.garsavio.xtmobile;

import timber.log.Timber;

/**
 * Enables a custom linked logging approach
 * where the file from which the logging is being called is a tappable hyperlink
 * and the line number from which the logging is being performed is a tappable hyperlink
 */
public class HyperlinkedDebugTree extends Timber.DebugTree {
    /**
     * The tag arrives as "method()||(File.java:N)" from createStackElementTag. The part after "||"
     * is moved to the front of the message.
     */
    @Override protected void log(int priority, String tag, String message, Throwable t) {
        if (tag != null) {

            // split takes a regex, so the pipes are escaped to match a literal "||".
            String sep = "\\|\\|";
            String[] parts = tag.split(sep);
            tag = parts[0];
            if (parts.length > 1) {

                message = parts[1] + ": " + message;
            }
        }
        super.log(priority, tag, message, t);
    }

    /**
     * Changes the tag to appear in the log with a clean 'foo' method name.
     * Also, we add a second custom field to enable the 'hyperlinked' feature of our new logger
     */
    @Override protected String createStackElementTag(StackTraceElement element) {
        int lineNumber=element.getLineNumber();
        String methodName = element.getMethodName();
        String fileName = element.getFileName();

        // A lambda body has a method name like "lambda$onCreate$0". The part after the first "$"
        // gives "onCreate".
        if (methodName.contains("lambda")) {

            String[] parts = methodName.split("\\$");
            if (parts.length>1) {
                methodName = parts[1];
            }
        }
        // Example: "onCreate()||(LaborLevelActivity.java:42)".
        return methodName + "()||(" + fileName + ":" + lineNumber + ")";
    }



}

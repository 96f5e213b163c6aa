/*
 * Prints debug output to standard out, with each line prefixed by the calling method, file and
 * line. debug turns each argument into text and prints it in chunks. Each chunk line carries the
 * tag from getTrace. getTrace walks the current stack to the debug frame and formats the frame
 * right after it.
 */
package minenix.tsslib.utility.developer_classes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dev {

    public static void debug(Object...data) {
        String trace = Dev.getTrace();
        // A null varargs array and a null element both print the tag followed by ":null".
        if (data == null) {
            System.out.println(trace + ":null");
        } else {
            for (Object item : data) {
                if (item != null) {
                    String itemAsString = item.toString();

                    // Print long output in chunks of at most 2048 characters.
                    int chunkSize = 2048;
                    int lastIndex = 0;
                    int totalLength = itemAsString.length();
                    while (lastIndex < totalLength) {
                        int nextIndex = lastIndex + chunkSize;
                        if (nextIndex > totalLength) {
                            nextIndex = totalLength;
                        }
                        System.out.println(trace + ": " + itemAsString.substring(lastIndex, nextIndex));
                        lastIndex = nextIndex;
                    }
                } else {
                    System.out.println(trace + ":null");
                }
            }
        }
    }

    /**
     * Returns an empty string when the debug frame cannot be found, so output then has no caller
     * tag.
     */
    private static String getTrace() {
        String retValue = "";
        int preLevel = 0;
        boolean isPre = true;
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // find the frame just after Dev.debug, i.e. the caller
        for(StackTraceElement stackObject : ste) {
            // preLevel counts every frame up to and including debug, so it ends as the index of
            // debug's caller.
            if(stackObject.getMethodName().equals("debug") && stackObject.getFileName().equals("Dev.java")) {
                preLevel++;
                isPre = false;
                break;
            } else if (isPre) {
                preLevel++;
            }
        }

        // If debug was never matched, preLevel equals the stack length and this check skips the
        // lookup.
        if(preLevel > 0 && preLevel < ste.length){
            StackTraceElement traceElement = ste[preLevel];
            String method = traceElement.getMethodName();
            // Synthetic lambda names such as "lambda$onCreate$0" are reduced to the text between
            // the first two dollar signs, here "onCreate".
            Pattern pattern = Pattern.compile("\\$(.*?)\\$");
            Matcher matcher = pattern.matcher(method);
            if(matcher.find()){
                method = matcher.group(1);
            }
            // Produces tags such as "onCreate[MainActivity.java:42]".
            retValue = method + "[" + traceElement.getFileName() + ":" +traceElement.getLineNumber() + "]";
        }
        return retValue;
    }
}

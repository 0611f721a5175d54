package com.galbefen.vozee.util;

import android.content.Context;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files and scripts: the request token script, and unpacking of downloaded zips.
 */
public class FileUtils {

    /** The request-token script: a hex hash of the text it is given. */
    public static String JsContext = "function getToken(text) {"
            + " var h = 7;"
            + " for (var i = 0; i < text.length; i++) { h = (h * 31 + text.charCodeAt(i)) | 0; }"
            + " return (h >>> 0).toString(16); }";
    public static String functionName = "getToken";

    /** Runs functionName of the script js with the given arguments; its result as text. */
    public static String runScript(Context context, String js, String functionName, Object[] functionParams) {
        org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
        // Android runs no JVM bytecode generated at run time: interpret the script.
        rhino.setOptimizationLevel(-1);
        try {
            Scriptable scope = rhino.initStandardObjects();
            rhino.evaluateString(scope, js, "script", 1, null);
            Function function = (Function) scope.get(functionName, scope);
            Object result = function.call(rhino, scope, scope, functionParams);
            return org.mozilla.javascript.Context.toString(result);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /** Unpacks the zip file into dir; with deleteZip the zip is removed afterwards. */
    public static void unZipInSdCard(String zipPath, String dir, boolean deleteZip) throws IOException {
        File outDir = new File(dir);
        outDir.mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        if (deleteZip) {
            new File(zipPath).delete();
        }
    }
}

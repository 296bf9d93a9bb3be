package com.garravel.quitsmoking.model.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns what XLog is given into printable text: indented JSON or XML, a stack trace, a formatted
 * message, and a box drawn around the result.
 */
public class LogFormat {

    private static final int JSON_INDENT = 4;
    private static final String TOP_BORDER = "╔════════════════════════════════════════════════════════════════════════════════════════";
    private static final String DIVIDER = "╟────────────────────────────────────────────────────────────────────────────────────────";
    private static final String BOTTOM_BORDER = "╚════════════════════════════════════════════════════════════════════════════════════════";
    private static final String LEFT_BORDER = "║ ";

    /**
     * Text that is not a JSON object or array, or does not parse, comes back unchanged.
     */
    public static String formatJson(String json) {
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(JSON_INDENT);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    /**
     * Text that is not well-formed XML comes back unchanged.
     */
    public static String formatXml(String xml) {
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(JSON_INDENT));
            transformer.transform(xmlInput, xmlOutput);
            // The declaration and the root element come out on one line; put a break after it.
            return xmlOutput.getWriter().toString().replaceFirst(">", ">" + XPrinter.lineSeparator);
        } catch (TransformerException e) {
            return xml;
        }
    }

    public static String formatThrowable(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * With no arguments the format is returned as it is, so a lone "%" is not an error.
     */
    public static String formatArgs(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }

    /**
     * Every line of every segment gets the left border; segments are separated by a divider.
     */
    public static String formatBorder(String[] segments) {
        StringBuilder sb = new StringBuilder();
        sb.append(TOP_BORDER).append(XPrinter.lineSeparator);
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append(DIVIDER).append(XPrinter.lineSeparator);
            }
            String[] lines = segments[i].split("\\r?\\n");
            for (String line : lines) {
                sb.append(LEFT_BORDER).append(line).append(XPrinter.lineSeparator);
            }
        }
        sb.append(BOTTOM_BORDER);
        return sb.toString();
    }
}

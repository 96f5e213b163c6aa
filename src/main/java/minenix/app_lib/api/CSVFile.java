/*
 * Turns delimited text into rows of string fields and then into records keyed by column name. Text
 * can come from a URL, which is read fully into memory and decoded as UTF-8, from a string, which
 * is normalised and split into lines, or from an array of lines. Each of these paths ends with one
 * importCsvLine call per line. toTable then takes a parsed grid, uses its first non-null row as
 * the headings and maps each later row onto them. Lines are split before quotes are parsed, so a
 * quoted field cannot span lines.
 */
package minenix.app_lib.api;

import android.net.TrafficStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class CSVFile
{

    /**
     * Reads the whole body before parsing, so memory use grows with the file size; an empty body
     * gives null, as in importCsv(String).
     */
    public static String[][] importCsv(URL url) throws Exception
    {
        // Create a new Thread Stats Tag for the current thread
        TrafficStats.setThreadStatsTag(123);

        String value;

        URLConnection conn = url.openConnection();
        try (InputStream is = conn.getInputStream();
             ByteArrayOutputStream baos = new ByteArrayOutputStream())
        {
            byte[] byteChunk = new byte[1024]; // Or whatever size you want to read in at a time.
            int n;

            while ( (n = is.read(byteChunk)) > -1 )
                baos.write(byteChunk, 0, n);

            value = baos.toString("UTF-8");
        }
        catch (IOException e)
        {
            // On a read failure, an HTTP connection is released by closing any error stream and
            // disconnecting, and then the exception is rethrown unchanged.
            if (conn instanceof HttpURLConnection)
            {
                InputStream es = ((HttpURLConnection) conn).getErrorStream();
                if (es != null) es.close();
                ((HttpURLConnection) conn).disconnect();
            }
            throw e;
        }

        return CSVFile.importCsv(value);
    }

    public static String[][] importCsv(String value)
    {
        if ((value==null) || value.isEmpty()) return null;

        // Converts CRLF and lone CR to LF, then makes three passes that each halve runs of LF. Up
        // to eight line breaks in a row collapse to one, but a run of nine ends as two, which
        // leaves an empty line that parses as a single empty field.
        value=
                value
                        .replace("\r\n","\n")
                        .replace("\r","\n")
                        .replace("\n\n","\n")
                        .replace("\n\n","\n")
                        .replace("\n\n","\n");

        // split drops trailing empty strings, so a final line break adds no row, while a leading
        // break still produces an empty first line.
        String[] lines=value.split("\n");

        return importCsv(lines);
    }

    /**
     * Produces exactly one row per line, in the same order; each line must be non-null because
     * importCsvLine reads its length.
     */
    public static String[][] importCsv(String[] lines)
    {
        if ( (lines==null) || (lines.length<=0) ) return null;

        int i=0;
        String[][] csvTable=new String[lines.length][];
        for (String line: lines )
            csvTable[i++]=importCsvLine(line);

        return csvTable;

    }

    private static final int STATE_INIT         = 0;
    private static final int STATE_SINGLE_QUOTE = 1;
    private static final int STATE_DOUBLE_QUOTE = 2;

    /**
     * Uses a three-state machine. Outside quotes, a comma ends the field, and either quote
     * character opens a span in which commas are literal and a doubled quote stands for one quote.
     * Quote characters are never copied, so a span can start mid-field: 'It''s',x gives [It's, x]
     * and ab"c,d"e gives the single field abc,de.
     */
    public static String[] importCsvLine(String line)
    {

        ArrayList<String> fields=new ArrayList<>();
        int n=line.length();

        int state=STATE_INIT;
        StringBuilder build= new StringBuilder();

        for(int i=0;i<n;i++)
        {
            char ch=line.charAt(i);
            if (state == STATE_INIT)
            {
                if      (ch=='\'')
                {
                    state = STATE_SINGLE_QUOTE;
                }
                else if (ch=='"'  )
                {
                    state = STATE_DOUBLE_QUOTE;
                }
                else if (ch==','  )
                {
                    fields.add(build.toString());
                    build= new StringBuilder();
                }
                else
                {
                    build.append(ch);
                }
            }
            else if ( (state == STATE_SINGLE_QUOTE) && (ch=='\'') )
            {
                if (i+1<n)
                {
                    char chN = line.charAt(i + 1);
                    if (chN == '\'')
                    {
                        build.append(ch);
                        i++;
                    }
                    else
                    {
                        state = STATE_INIT;
                    }
                }
                else
                {
                    state = STATE_INIT;
                }
            }
            else if ( (state == STATE_DOUBLE_QUOTE) && (ch=='"') )
            {
                if (i+1<n)
                {
                    char chN = line.charAt(i + 1);
                    if (chN == '"')
                    {
                        build.append(ch);
                        i++;
                    }
                    else
                    {
                        state = STATE_INIT;
                    }
                }
                else
                {
                    state = STATE_INIT;
                }
            }
            else
            {
                // Inside a span, every other character, including commas and the other kind of
                // quote, is kept as it is.
                build.append(ch);
            }
        }
        // The last field is always added. So an empty line gives one empty field, a trailing comma
        // gives an empty final field, and an unclosed quote puts the rest of the line into this
        // field.
        fields.add(build.toString());

        return fields.toArray(new String[] {});
    }

    /**
     * Returns null for a null grid. Otherwise it returns maps in row order, each with one entry
     * per heading. Fields past the heading count are dropped, missing or null fields become "",
     * and a repeated heading keeps the value from the later column. Null rows are skipped unless
     * includeNulls is set, in which case they become all-empty records.
     */
    public static ArrayList<LinkedHashMap<String, String>> toTable(String[][] csv, boolean includeNulls, boolean row0)
    {
        if (csv==null) return null;

        ArrayList<LinkedHashMap<String, String>> table=new ArrayList<>();

        String[] headings  = null;
        int      nHeadings = 0;
        int      iRecord   = 0;
        for(String[] rec:csv)
        {
            // Tested before the heading check, so the row that supplies the headings is not also
            // emitted as a record.
            if ( (iRecord>0) && ((rec!=null) || includeNulls) )
            {
                LinkedHashMap<String, String> recMap=new LinkedHashMap<>();
                if (rec ==null)
                {
                    for(int iHeading=0;iHeading<nHeadings;iHeading++)
                    {
                        recMap.put(headings[iHeading],"");
                    }

                }
                else
                {
                    int nFields=rec.length;
                    for (int iField = 0; iField<nHeadings; iField++)
                    {
                        if (iField < nFields)
                        {
                            String value =rec[iField];
                            if (value==null) value="";
                            recMap.put(headings[iField], value);
                        }
                        else
                        {
                            recMap.put(headings[iField],"");
                        }
                    }
                }
                table.add(recMap);
                iRecord++;
            }
            // Null rows before the heading row are skipped even when includeNulls is set.
            if ( (iRecord==0) && (rec!=null) )
            {
                headings=Arrays.copyOf(rec,rec.length);
                nHeadings=headings.length;
                iRecord++;
            }
        }
        return table;

    }
}

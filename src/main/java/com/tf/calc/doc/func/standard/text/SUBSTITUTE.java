package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.CalcFunction;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Vector;

/**
 * Replaces old_text with new_text in the first argument; when a fourth argument is given, only
 * that numbered occurrence is replaced.
 */
public class SUBSTITUTE extends CalcFunction
{
    public SUBSTITUTE()
    {
        argMode = 1;
        defaultString = "";

        setArgPattern((byte)26);
        setCategory((byte)12);
    }

    public int[] getArgumentTypes()
    {
        return new int[] {1, 1, 1, 1};
    }

    public int getReturnType()
    {
        return 1;
    }

    public boolean convertsArguments()
    {
        return true;
    }

    protected final Object evaluate(Sheet sheet, Object args[], int row, int col, int unused)
    {
        try
        {
            String string    = (String)args[0];
            String old_text  = (String)args[1];
            String new_text  = (String)args[2];

            // Four arguments means an occurrence number was supplied; otherwise every occurrence
            // is replaced.
            if(args.length == 4)
            {
                int index_num = toInt((Number)args[3]);
                return replaceNth(string, old_text, new_text, index_num);
            }
            else
            {
                return replaceAll(string, old_text, new_text);
            }
        }
        catch(FunctionException e)
        {
            return new ErrorValue(e.getErrorCode());
        }
    }

    private String replaceNth(String string, String old_text, String new_text, int index_num) throws FunctionException
    {
        // Zero or a negative occurrence number gives error code 2. This is checked before the
        // empty old_text test, so a bad number still errors.
        if(index_num <= 0)            throw new FunctionException((byte)2);
        // An empty old_text must return here. findOccurrences would never advance on an empty
        // search string and would loop forever.
        if(old_text.equals(""))  return string;

        String temp_str1 = "", temp_str2 = "";
        int    itemp1 = 0,     itemp2 = 0,        itemp3 = 0,   itemp4 = 0, start = 0;
        Vector vec = findOccurrences(string, old_text);

        // Asking for an occurrence past the last one leaves the text unchanged.
        if(index_num > vec.size())  return string;

        itemp2 = ((Integer)vec.elementAt(index_num - 1)).intValue();

        if(itemp2 != 0)
        {
            temp_str1 = string.substring(0, itemp2);
        }

        // itemp1 is the index of the match's last character. For "abcab" with "ab" at 3, itemp1 is
        // 4 and start is 5.
        itemp1 = itemp2 + old_text.length() - 1;

        StringBuffer buffer = new StringBuffer();
        buffer.append(temp_str1);
        buffer.append(new_text);
        temp_str2 = buffer.toString();

        start     = itemp1 + 1;
        itemp4    = string.length();

        // copy until the end if the last occurrence is not as long as the string
        // is
        if(itemp1 != itemp4)
        {
            buffer = new StringBuffer();
            buffer.append(temp_str2);
            // When the match ends the string, start equals the length and substring returns an
            // empty string.
            buffer.append(string.substring(start, itemp4));
            temp_str2 = buffer.toString();
        }

        return temp_str2;
    }


    private String replaceAll(String string, String old_text, String new_text) throws FunctionException
    {
        String temp_str1 = "", temp_str2 = "";
        int    itemp1 = 0,     itemp2 = 0, itemp3 = 0, itemp4 = 0;
        int    start = 0,          index = 0;

        // A null or empty old_text returns unchanged, for the same endless-loop reason as in
        // replaceNth.
        if(old_text == null  ||  old_text.length() == 0)     return string;

        Vector vec = findOccurrences(string, old_text);

        // With no match, the input string itself is returned.
        if((itemp4 = vec.size()) == 0)   return string;

        // copy the string up until the first occurrence
        itemp2 = ((Integer)vec.elementAt(0)).intValue();

        if(itemp2 != 0)
        {
            temp_str1 = string.substring(0, itemp2);
        }

        // now append the new text for each occurrence + the substring between
        // this occurrence and the next one in one big string. This way
        // you don't get stuck with re-starting the search
        for(itemp1 = 0; itemp1 < itemp4 - 1; itemp1++)
        {
            itemp2 = ((Integer)vec.elementAt(itemp1)).intValue();
            itemp3 = ((Integer)vec.elementAt(itemp1 + 1)).intValue();

            // start becomes the first index after this match, so the gap up to the next match is
            // copied.
            start     = itemp2 + old_text.length() - 1;
            start     = start + 1;

            StringBuffer buffer = new StringBuffer();
            buffer.append(temp_str1);
            buffer.append(new_text);
            buffer.append(string.substring(start, itemp3));
            temp_str1 = buffer.toString();
        }

        // now for the last occurrence of the substring, copy the part until the
        // end of the string, and add together two strings, the one pieced
        // together and the new_text one
        itemp2 = ((Integer)vec.elementAt(itemp4 - 1)).intValue() + old_text.length() - 1;
        // start is the first index after the last match. The rest of the string from there is
        // appended.
        start     = itemp2 + 1;
        itemp4     = string.length();

        // if the last occurrence is as long as the string, don't go beyond
        // the array
        if(itemp2 == itemp4)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(temp_str1);
            buffer.append(new_text);
            temp_str2 = buffer.toString();
        }
        else
        {
            // Reached even when the last match ends the string; substring(length, length) is then
            // empty.
            StringBuffer buffer = new StringBuffer();
            buffer.append(temp_str1);
            buffer.append(new_text);
            buffer.append(string.substring(start, itemp4));
            temp_str2 = buffer.toString();
        }

        return temp_str2;
    }


    /**
    * this method finds all occurrences of look_for in look_in
    *
    * @return a vector with all indexes of the occurrences
    */
    private Vector findOccurrences(String look_in, String look_for)
    {
        Vector vector = new Vector();
        int    index  = 0;

        do
        {
            // The search resumes after the previous match, so matches never overlap: "aaa" with
            // "aa" yields only index 0.
            index = look_in.indexOf(look_for, index);

            if(index == -1)
                 break;

            vector.addElement(new Integer(index));
            index += look_for.length();
        } while(true);


        return vector;
    }

}

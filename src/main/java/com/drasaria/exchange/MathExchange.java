package com.drasaria.exchange;

/**
* Class MathExchange calculate float length exchange applying long integer operations
*/
public class MathExchange
{
    /**
    * method convert math operation results from long integer to string 
    * with given precision and return string
    */
    public static String convertEURinVal(String startTFStr, String endTFStr)
    {
        // Multiplies the amount by the rate as scaled longs and returns the result with two
        // decimals. For example, 12.5 times 1.5 gives 1250 * 150 = 187500, which divided by 10^2
        // is 1875 and is returned as 18.75.
        int startTFInt;
        int endTFInt;
        long startTFlong;
        long rez = 0;
        int TFInt = 0;
        
        startTFInt = 0;
        if (startTFStr.indexOf(".") > 0 && 
        (startTFStr.indexOf(".")+1) < startTFStr.length())
            startTFInt = startTFStr.substring
            (startTFStr.indexOf(".")+1).length();
        endTFInt = 0;
        if (endTFStr.indexOf(".") >= 0 && 
        (endTFStr.indexOf(".")+1) < endTFStr.length())
            endTFInt = endTFStr.substring
            (endTFStr.indexOf(".")+1).length();
        
        TFInt = 2;
        // The amount is first cut to two decimals, so 12.345 becomes 1234 and is used as 12.34.
        startTFlong = parseStringintoLong (TFInt, startTFStr);
        // The working scale is the larger decimal count of either input, and never below 2.
        if ( startTFInt > TFInt || endTFInt > TFInt)
        {
            if (startTFInt >= endTFInt)
                TFInt = startTFInt;
            else
                TFInt = endTFInt;
        }

        StringBuffer startTFsb = new StringBuffer(Long.toString(startTFlong));
        //pad so that at least one digit stays before the decimal point
        while (startTFsb.length() < 3)
            startTFsb.insert(0, '0');
        startTFsb.insert(startTFsb.length() - 2, '.');
  
        long rezstart = parseStringintoLong (TFInt, startTFsb.toString());
        long rezend = parseStringintoLong (TFInt, endTFStr);
        
        // The product carries 2*TFInt decimals, and dividing by 10^(2*TFInt-2) leaves two. The
        // double loses exactness beyond 2^53.
        double rezD = (double) rezstart*rezend;      

        //scale the product back to two decimals
        for (int j = 0; j < (TFInt*2-2); j++)
        rezD= rezD/10;
        // The cast drops the remaining fraction toward zero, so results are truncated, not
        // rounded.
        rez = (long) rezD;
        
 
        startTFsb = new StringBuffer(Long.toString(rez));
        // Padded so that one digit stays before the point; for example, 5 becomes 0.05.
        while (startTFsb.length() < 3)
        startTFsb.insert(0, '0');
  
        startTFsb.insert(startTFsb.length() - 2, '.');
        
        return (startTFsb.toString());
    }
    
    /**
    * method parse string to long integer and return
    */
    public static long parseStringintoLong (int decimals, String text)
    {
        // Returns text scaled by 10^decimals, cutting extra digits and padding short ones. With
        // decimals 2, 3.14159 gives 314, 3.1 gives 310 and 7 gives 700.
        long tempMultLong = 1;
        long value = 0;
        
        for (int j = 1; j <= decimals; j++)
        {
            tempMultLong = tempMultLong * 10;
        }
        
        if (text.indexOf(".") >= 0)
        {
        // No digit before the point, as in .5, counts as 0.
        value = (text.indexOf(".") > 0 ? Long.parseLong(text.substring(0, text.indexOf("."))) : 0) * tempMultLong;
        
        if (text.length() - (text.indexOf(".")+1) > 0)
        {
            String tmp = text.substring((text.indexOf(".")+1));

            
            if ((text.length() - (text.indexOf(".")+1)) <= decimals)  
                tmp = text.substring((text.indexOf(".")+1));
            else
                tmp = text.substring((text.indexOf(".")+1), (text.indexOf(".")+decimals+1));
            
            for (int j = text.length() - (text.indexOf(".")+1); j <= decimals-1; j++)
            {
                tmp = tmp + "0";
            }              
            value = value + Long.parseLong(tmp);
        }
        }
        else
        {
            value = Long.parseLong(text) * tempMultLong;
        }

        return value;
    }
}

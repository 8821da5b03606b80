/*
 * Turns byte arrays into decimal text and converts ints to and from hexadecimal strings.
 */
package com.galnovan.ipc.commutil;

public class TransformUtils {

    /**
     * byte数组转换成字符串（各字节十进制值直接拼接）
     */
    public static String Byte2String(byte[] b){
        String ret = "null";
        // A null array gives "null" and an empty array gives "[]".
        if( b == null )
            return ret;
        if( b.length == 0 )
            return "[]";
        StringBuilder sb = new StringBuilder( b.length );
        sb.append( b[0] );
        for( int i = 1 ; i < b.length ; i ++ )
        {
            // Signed decimal values are joined with no separator, so {1,23} and {12,3} both give
            // "123".
            sb.append( b[i] );
        }
        ret = sb.toString();
        return ret;
    }

    public static String Byte2CommaSeparatedString(byte[] b){
        String ret = "null";
        if( b == null )
            return ret;
        if( b.length == 0 )
            return "[]";
        StringBuilder sb = new StringBuilder( b.length );
        sb.append( b[0] );
        for( int i = 1 ; i < b.length ; i ++ )
        {
            // Separates each value with a comma, so {1,-2,3} gives "1,-2,3".
            sb.append( ","+(int)b[i] );
        }
        ret = sb.toString();

        return ret;
    }


    /**
     * 十进制转换为十六进制
     */
    public static String Otc2Hex(int x){
        // Negative values come out in two's complement, so -1 gives "ffffffff".
        return Integer.toHexString(x);
    }
    /**
     * 16进制转换为10进制
     * @param s
     * @return
     */
    public static int Hex2Otc(String s){
        // Throws NumberFormatException on non-hex text or values above int range, such as
        // "ffffffff".
        return Integer.parseInt(s,16);
    }

}

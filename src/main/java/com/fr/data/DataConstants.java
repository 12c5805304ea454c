/*
 * Integer codes; the SQL/PROCEDURE and AND/OR pairs reuse values 0 and 1.
 */
package com.fr.data;

public class DataConstants
{
    public final static int SQL = 0;
    public final static int PROCEDURE = 1;
    public final static int AND = 0;
    public final static int OR = 1;    
}

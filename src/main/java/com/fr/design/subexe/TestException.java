/*
 * Prints loop counters to standard error, then throws a NullPointerException on the first inner
 * pass, which main catches and prints as a stack trace.
 */
package com.fr.design.subexe;

public class TestException{ 
    
   public static void main(String[]args){ 
        try{ ttt(); } 
        catch(Exception exp){ 
            exp.printStackTrace(); 
        } 
    } 
    
    public static void ttt() throws Exception{ 
        for(int i = 0; i < 20; i++){ 
           System.err.println("i=" + i); 
            for(int j = 0; j < 20; j++){ 
                System.err.println("j=" + j); 
                 
                //simulate the NullPointException 
                String aa = null; 
                aa.toCharArray(); 
            }
        }
    }   
}

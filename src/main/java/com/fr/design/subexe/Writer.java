/*
 * Generates bulk CSV data: writeFiles writes sheetNum files, each holding rowNum lines of colNum
 * comma-separated copies of defaultCell, names each by its index, and returns false at the first
 * I/O failure. main times the run and prints the elapsed whole seconds as minutes and seconds.
 */
package com.fr.design.subexe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class Writer {
  private int sheetNum = 10;
  private int rowNum = 50000;
  private int colNum = 30;
  private String defaultCell = new String("ABC");
  private final String fileNamePrefix = "D:\\FRDevGen\\FRProject\\data\\writethrough\\sheet";
  private final String exName = new String(".csv");
  
  Writer(){}
  
  protected boolean writeFiles(){
    int sheetPos = 0;
    int rowIndex = 0;
    int colIndex;
    
    while (sheetPos < sheetNum) {
      System.out.println("sheetPos: "+new Integer(sheetPos).toString());
      //write each sheet into file
      FileOutputStream out = null;
      try{
        out = new FileOutputStream(new String(fileNamePrefix + new Integer(sheetPos).toString() + exName));
      } catch(IOException ioe){
        return false;
      }  
      rowIndex = 0;
      while (rowIndex < rowNum) {
        //write each row
        StringBuffer rowContent = new StringBuffer((defaultCell.length()+1)*colNum);
        for (colIndex = 0; colIndex < colNum - 1;colIndex++) {
          rowContent.append(defaultCell);
          rowContent.append(","); 
        }
        rowContent.append(defaultCell);
        rowContent.append("\n");  
     
        try{
          // getBytes encodes with the platform default charset.
          out.write(new String(rowContent.toString()).getBytes());
          rowIndex++;
        } catch(IOException ioe){
          return false;
        } 
        
      }
      try{
        out.close();
        // sheetPos advances only after a successful close.
        sheetPos++;
      } catch(IOException ioe){
        return false;
      }  
    }
    return true;
    
  }
  
  public static void main(String args[]) {
    System.out.println("Starting...");
    
    // record the time
    Date startTime = new Date();
    startTime.getTime();
    if (!new Writer().writeFiles()) {
      System.out.println("Failure to write the files.");
    }
    Date endTime = new Date();
    endTime.getTime();
    
    // Dividing by 1000 truncates to whole seconds, so 125,400 ms prints as 2 minutes, 5 seconds.
    long diff = (endTime.getTime() - startTime.getTime());
    diff = diff/1000;
    long min = diff/60;
    long sec = diff%60;
    System.out.println("Time cost: " + new Long(min).toString() + " minutes, " + new Long(sec).toString() + " seconds");
    
    
    System.out.println("Quit now.");
    
    
  }
  
}

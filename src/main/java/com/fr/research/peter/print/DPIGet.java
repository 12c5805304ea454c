package com.fr.research.peter.print;

import java.awt.Toolkit;

/***
 * 
 * 获取显示器的DPI,并打印出来
 * 
 */
public class DPIGet {

    /***
     * Main函数
     * 
     * @param args
     */
    public static void main(String[] args) {
        //获取DPI
        int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        //打印出来
        System.err.println("ScreenResolution="+screenResolution);
    }
}

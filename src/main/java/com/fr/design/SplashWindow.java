package com.fr.design;

import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GraphHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.util.GUIEnv;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * This window shows the splash screen.
 */
public class SplashWindow extends JWindow
{
    /**
    *    Show a splash window for the designer.
    */
    public SplashWindow() {
        // Creates the splash without an owner frame, so no window is disabled.
        this(null);
    }

    /**
    *    Show a splash window for the designer.
    */
    public SplashWindow(JFrame parentFrame) {
        super(parentFrame);
        if (parentFrame != null) {
            // Disabling the parent blocks mouse and keyboard input to it while the splash is up.
            parentFrame.setEnabled(false);
        }
        JPanel contentPane = new JPanel();
        this.setContentPane(contentPane);
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        ImageIcon image;
        //设计器配置
        DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();                
        // A configured image replaces the whole splash: it is shown as a plain JLabel, so none of
        // the text painted by SlashLabel appears.
        if( configManager.getSplashImage() != null ) {
            image = new ImageIcon(configManager.getSplashImage());
            contentPane.add(new JLabel(image), BorderLayout.CENTER);
        }else {
            //Taiwan
            if (Locale.getDefault().equals(Locale.TAIWAN)) {
                // The default locale chooses between two bundled images, the first only for
                // Locale.TAIWAN.
                image = new ImageIcon(Utils.readImage("/com/fr/design/images/splash-tw.png"));
            } else {
                image = new ImageIcon(Utils.readImage("/com/fr/design/images/splash.png"));
            }
            SlashLabel label = new SlashLabel(this, image);
            contentPane.add(label, BorderLayout.CENTER);
        }

        // The window takes exactly the image's pixel size, so the image fills it and the fixed
        // text positions in SlashLabel line up with it.
        this.setSize(new Dimension(image.getIconWidth(), image.getIconHeight()));

        // The window is centred after sizing because centring uses the final size. It is shown
        // inside the constructor, so creating the object is enough to display it.
        GUIUtil.setWindowCenter(this);
        setVisible(true);
    }

    /**
     * Label that paints the bundled splash image through super.paintComponent and then draws text
     * over it at fixed pixel positions.
     */
    static class SlashLabel extends JLabel
    {

        private final SplashWindow splashWindow;

        SlashLabel(SplashWindow splashWindow, Icon icon) {
            super(icon);
            this.splashWindow = splashWindow;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setPaint(Color.GRAY);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 13));
            // Fixed coordinates within the image: text starts at x 135, the first baseline sits
            // leading plus ascent below y 116, and the underline spans 240 pixels.
            int x = 135, y = 116, width = 240;
            // Metrics come from the 13-point font, and every row offset below reuses them, even
            // though the text itself is drawn at 12 or 11 points.
            FontMetrics fm = GraphHelper.getFontMetrics(g2d.getFont());
            int leading = fm.getLeading();
            int ascent = fm.getAscent();
            int fontHeight = fm.getHeight();
            // A gray line one font height below y, under the first text row; with a font height of
            // 15 it runs from (135, 131) to (375, 131).
            g2d.draw(new Line2D.Double(x, y + fontHeight, x + width, y + fontHeight));

            g2d.setPaint(Color.BLACK);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 12));
            // Defaults to the account name from the user.name system property; the enterprise
            // branch replaces it with the Email property.
            String userString = System.getProperties().getProperty("user.name");
            String productString = "";
            // The locale picks the heading line and the default edition text: CHINA and TAIWAN use
            // localized strings, and any other locale uses English.
            if(Locale.getDefault().equals(Locale.CHINA)) {
                g2d.drawString("\u672c\u8f6f\u4ef6\u4f7f\u7528\u6743\u5c5e\u4e8e", x, y + leading + ascent);
                productString = "\u4f53\u9a8c\u7248(\u5305\u542b\u5168\u90e8\u529f\u80fd)...";
            } else if (Locale.getDefault().equals(Locale.TAIWAN)) {
                g2d.drawString("\u672c\u8edf\u9ad4\u4f7f\u7528\u6b0a\u5c6c\u4e8e", x, y + leading + ascent);
                productString = "\u9ad4\u9a57\u7248(\u5305\u542b\u5168\u90e8\u529f\u80fd)...";
            } else {
                g2d.drawString("This product is licensed to", x, y + leading + ascent);
                productString = "Develop Version - FREE";
            }

            //当是企业版时，需要处理下
            if(BaseCoreConstants.EDITION.equals("enterprise")) {
                userString = GUIEnv.getProperty("Email");
                if(Locale.getDefault().equals(Locale.CHINA)) {
                    productString = "\u4f01\u4e1a\u7248 - "
                            + GUIEnv.getProperty("Organization");
                } else if (Locale.getDefault().equals(Locale.TAIWAN)) {
                    productString = "\u4f01\u4e1a\u7248 - "
                            + GUIEnv.getProperty("Organization");
                }else {
                    productString = "Enterprise Version - "
                            + GUIEnv.getProperty("Organization");
                }
            }
            //加入用户信息
            g2d.drawString(userString, x, y + fontHeight + leading + ascent);
            //加入版本信息
            g2d.drawString(productString, x, y + 2 * fontHeight + leading + ascent);

            x = 88;
            y += 82;
            if(Locale.getDefault().equals(Locale.CHINA)) {
                g2d.drawString("\u7248\u6743\u6240\u6709 \u00a9 2001-2006 ExampleSoft Co\u3002\u4fdd\u7559\u6240\u6709\u6743\u5229\u3002", x, y + leading
                        + ascent);
                g2d.drawString("\u672c\u8f6f\u4ef6\u53d7\u4e2d\u56fd\u7248\u6743\u6cd5\u53ca\u56fd\u9645\u7248\u6743\u516c\u7ea6\u4fdd\u62a4(\u8be6\u60c5\u89c1\"\u5e2e\u52a9\")", x, y + leading + ascent + fontHeight);
            } else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
                g2d.drawString("\u7248\u6b0a\u6240\u6709 \u00a9 2001-2006 ExampleSoft Co\u3002\u4fdd\u7571\u6240\u6709\u6b0a\u5229\u3002", x, y + leading
                        + ascent);
                g2d.drawString("\u672c\u8edf\u9ad4\u53d7\u81fa\u7063\u7248\u6b0a\u6cd5\u53ca\u570b\u969b\u7248\u6b0a\u516c\u7d04\u4fdd\u8b77(\u8a73\u60c5\u898b\"\u5e6b\u52a9\")", x, y + leading + ascent + fontHeight);
            } else {
                // The English lines switch to an 11-point font, while the line spacing still comes
                // from the 13-point metrics.
                g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
                g2d.drawString("CopyRight \u00a9 2001-2006 ExampleSoft Co.All rights Reserved.", x, y + leading
                        + ascent);
                g2d.drawString("This program is protected by international copyright laws.", x, y + leading + ascent + fontHeight);
            }
        }
    }

    /**
    * Test.
    */
    public static void main(String[] args)
    {
        // Constructing the window shows it, so this just displays the splash with no parent.
        new SplashWindow();
    }

}

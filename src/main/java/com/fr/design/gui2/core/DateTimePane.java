/*
 * Provides a Swing date-and-time picker. A month combo box and a year spinner drive a 6×7 grid of
 * day labels, and three spinners hold the hour, minute and second. setTime copies a Date into
 * these controls, and getTime reads them back through one shared Calendar; selectedDay carries the
 * chosen day of month between the two. Month and year changes, and presses on a day cell, re-run
 * refreshDays to lay out and highlight the grid. A double-click on a day cell notifies the
 * listeners registered through addApplyActionListener.
 */
package com.fr.design.gui2.core;

import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DateTimePane extends JPanel {
        /**
         * A combo box selection change delivers a deselect event and a select event, so
         * refreshDays runs twice for one change; both runs see the same month, year and
         * selectedDay and build the same grid.
         */
        private ItemListener monthItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                refreshDays();
            }  
        };  
        private ChangeListener yearChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                refreshDays();
            }  
        };  
        /**
         * The spinners use unbounded number models, so this listener makes them wrap: an hour of
         * -1 becomes 23 and 24 becomes 0, while a minute or second of -1 becomes 59 and 60 becomes
         * 0. The setValue call fires this listener again with the in-range value, which matches no
         * branch, so the recursion stops after one step.
         */
        private ChangeListener timeChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                Object source = evt.getSource();
                if (source instanceof JSpinner) {
                    JSpinner spinner = (JSpinner) source;
                    // A default SpinnerNumberModel holds Integer values, which is what this cast
                    // relies on.
                    int value = ((Integer) spinner.getValue()).intValue();
                    if (spinner.equals(hourSpinner)) {
                        if (value < 0) {
                            spinner.setValue(new Integer(23));
                        } else if (value >= 24) {
                            spinner.setValue(new Integer(0));
                        }
                    } else if (spinner.equals(minuteSpinner)) {
                        if (value < 0) {
                            spinner.setValue(new Integer(59));    
                        } else if (value >= 60) {
                            spinner.setValue(new Integer(0));    
                        }
                    } else if (spinner.equals(secondSpinner)) {
                        if (value < 0) {
                            spinner.setValue(new Integer(59));    
                        } else if (value >= 60) {
                            spinner.setValue(new Integer(0));    
                        }
                    }
                }
            }  
        };  

        /**
         * Shared by getTime and setTime. getTime overwrites only the date and time-of-day fields,
         * so the millisecond field keeps whatever the last setTime stored.
         */
        private Calendar calendar;
        private JComboBox monthComboBox;
        private JSpinner yearSpinner;
        
        /**
         * Must hold exactly 42 DayLabel children in row-major order, because refreshDays fetches
         * component k by index and casts it to DayLabel.
         */
        protected JPanel dayPane = null;
        /**
         * The 1-based day of month chosen in the grid. refreshDays clamps it into
         * 1..days-in-month, so a 31 becomes 30 when the month switches to April.
         */
        private int selectedDay = 1;
        
        private JSpinner hourSpinner;
        private JSpinner minuteSpinner;
        private JSpinner secondSpinner;
        
        /**
         * Holds (class, listener) pairs for the apply notification, keyed by the ActionListener
         * class.
         */
        private EventListenerList applyListenerList = new EventListenerList();
        /**
         * Created on the first fire and reused for every later notification.
         */
        private transient ActionEvent applyActionEvent = null; 

        public DateTimePane() {
            setLayout(new BorderLayout());

            JPanel defaultPane = new JPanel();
            add(defaultPane, BorderLayout.NORTH);
            defaultPane.setLayout(new BoxLayout(defaultPane, BoxLayout.Y_AXIS));
            
            JPanel datePane = new JPanel();
            defaultPane.add(datePane);
            datePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Date") + ":"));
            datePane.setLayout(new BoxLayout(datePane, BoxLayout.Y_AXIS));
            
            JPanel dateControlPane = new JPanel();
            datePane.add(dateControlPane);
            dateControlPane.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 2));
            //Create Month Name Array
            String[] monthNameArray = {
                    DesignInter.getLocText("January"), DesignInter.getLocText("Feburary"), DesignInter.getLocText("March"),
                    DesignInter.getLocText("April"), DesignInter.getLocText("May"), DesignInter.getLocText("June"),
                    DesignInter.getLocText("July"), DesignInter.getLocText("August"), DesignInter.getLocText("September"),
                    DesignInter.getLocText("October"), DesignInter.getLocText("November"), DesignInter.getLocText("December")};
            monthComboBox = new JComboBox(monthNameArray);
            dateControlPane.add(monthComboBox);
            monthComboBox.addItemListener(monthItemListener);
            //Create year spinner and add change listener
            yearSpinner = new JSpinner(new SpinnerNumberModel());
            dateControlPane.add(yearSpinner);
            // The default number editor exposes its text field; four columns fit a four-digit
            // year.
            JFormattedTextField textField = ((JSpinner.NumberEditor) yearSpinner.getEditor()).getTextField();
            textField.setColumns(4);
            yearSpinner.addChangeListener(yearChangeListener);
            datePane.add(Box.createVerticalStrut(2));
            //Create week labels
            JPanel weekLabelPane = new JPanel();
            datePane.add(weekLabelPane);
            weekLabelPane.setLayout(new GridLayout(1, 7, 0, 0));
            // The columns start on Sunday, matching caculateDayOfWeek, where 0 is Sunday.
            String[] weekNameArray = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
            for (int i = 0; i < weekNameArray.length; i++) {
                JLabel tmpLabel = new JLabel(weekNameArray[i]);
                tmpLabel.setHorizontalAlignment(JLabel.CENTER);
                weekLabelPane.add(tmpLabel);
            }
            //Create day panel
            dayPane = new JPanel(new GridLayout(6, 7, 0, 0));
            datePane.add(dayPane);
            // 42 cells cover the largest case: a 31-day month that starts on Saturday needs 6 + 31
            // = 37 cells across six rows.
            for (int i = 0; i < 42; i++) {
                dayPane.add(new DayLabel(this));
            }
             
            JPanel timePane = new JPanel();
            defaultPane.add(timePane);
            timePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Time") + ":"));
            timePane.setLayout(new GridLayout(1, 3));
            
            //Create spinners for hour, minute and second
            hourSpinner = new JSpinner(new SpinnerNumberModel());
            ((JSpinner.NumberEditor) hourSpinner.getEditor()).getTextField().setColumns(2);
            minuteSpinner = new JSpinner(new SpinnerNumberModel());
            ((JSpinner.NumberEditor) minuteSpinner.getEditor()).getTextField().setColumns(2);
            secondSpinner = new JSpinner(new SpinnerNumberModel());
            ((JSpinner.NumberEditor) secondSpinner.getEditor()).getTextField().setColumns(2);

            //Out-of-range values wrap around
            hourSpinner.addChangeListener(timeChangeListener);
            minuteSpinner.addChangeListener(timeChangeListener);
            secondSpinner.addChangeListener(timeChangeListener);
            timePane.add(createTimeCenterPane(DesignInter.getLocText("h") + ":", hourSpinner));
            timePane.add(createTimeCenterPane(DesignInter.getLocText("m") + ":", minuteSpinner));
            timePane.add(createTimeCenterPane(DesignInter.getLocText("s") + ":", secondSpinner));
            
            // Must be created before the setTime call below, which writes through it.
            calendar = Calendar.getInstance();

            // Starts the picker at the current date and time and fills the grid.
            setTime(new Date());
        }

        private JPanel createTimeCenterPane(String text, JSpinner spinner) {
            JPanel centerPane = new JPanel();
            centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
            centerPane.add(new JLabel(text));
            centerPane.add(spinner);
            return centerPane;
        }
        
        /**
         * Builds the Date from the year spinner, the 0-based month index (Calendar months are also
         * 0-based), selectedDay and the three time spinners. It mutates the shared calendar rather
         * than a copy.
         */
        public Date getTime() {
            calendar.set(
                    ((Integer) yearSpinner.getValue()).intValue(), 
                    monthComboBox.getSelectedIndex(), 
                    selectedDay, 
                    ((Integer) hourSpinner.getValue()).intValue(), 
                    ((Integer) minuteSpinner.getValue()).intValue(), 
                    ((Integer) secondSpinner.getValue()).intValue()
            );
            return calendar.getTime();
        }

        /**
         * A null Date is ignored and leaves every control unchanged. Setting the month and year
         * fires their listeners, which run refreshDays with the old selectedDay. selectedDay is
         * assigned only afterwards, so the explicit refreshDays that follows is the one that
         * highlights the right day.
         */
        public void setTime(Date time) {
            if (time == null) {
                return;
            }
            calendar.setTime(time);
            //input month and year
            monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
            yearSpinner.setValue(new Integer(calendar.get(Calendar.YEAR)));
            selectedDay = calendar.get(Calendar.DATE);
            //Refresh day panel automatically!
            refreshDays();
            // Input time fields
            hourSpinner.setValue(new Integer(calendar.get(Calendar.HOUR_OF_DAY)));
            minuteSpinner.setValue(new Integer(calendar.get(Calendar.MINUTE)));
            secondSpinner.setValue(new Integer(calendar.get(Calendar.SECOND)));
        }
        
        /**
         * Loads the ActionListener class once into the static cache actionListenerClass and uses
         * it as the registration key.
         */
        public void addApplyActionListener(ActionListener applyActionListener) {
            applyListenerList.add(actionListenerClass == null ?
                                   (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass,
                                applyActionListener);
        }

        /**
         * Uses the same class key as add. Removing a listener that was never added leaves the list
         * unchanged.
         */
        public void removeApplyActionListener(ActionListener applyActionListener) {
            applyListenerList.remove(actionListenerClass == null ?
                                      (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass,
                                   applyActionListener);
        }
        
        /**
         * getListenerList returns alternating class and listener entries, so the loop starts at
         * the last pair and steps back by two. Listeners are therefore called in reverse order of
         * registration. Each one receives the same cached event, with this pane as source, id 0
         * and an empty command.
         */
        private void fireApplyAction() {
            Object[] listeners = applyListenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -=2) {
                if (listeners[i] == (actionListenerClass == null ?
                                      (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass)) {
                    if (applyActionEvent == null) {
                        applyActionEvent = new ActionEvent(DateTimePane.this, 0, "");
                    }
                    ((ActionListener) listeners[i+1]).actionPerformed(applyActionEvent);            
                }
            }
        }
        
        /**
         * First clamps selectedDay, then walks all 42 cells in row-major order. Every cell is
         * cleared, cells before column dayOfWeek in the first row stay blank, and later cells get
         * 1..daysInMonth in turn. Example: February 2024 starts on Thursday (4) and has 29 days,
         * so row 0 shows 1 to 3 in columns 4 to 6, and day 29 lands at cell 32, which is row 4,
         * column 4.
         */
        protected void refreshDays() {
            int year = ((Integer) yearSpinner.getValue()).intValue();
            int month = monthComboBox.getSelectedIndex();
            int dayOfWeek = caculateDayOfWeek(year, month, 1);
            int daysInMonth = caculateDaysInMonth(year, month);
            int day = 1;
            if (selectedDay <= 0) {
                selectedDay = 1;
            }
            if (selectedDay > daysInMonth) {
                selectedDay = daysInMonth;
            }
            DayLabel tmpDayLabel;
            for (int i = 0, k = 0; i < 6; i++) {
                for (int j = 0; j < 7; j++) {
                    tmpDayLabel = (DayLabel) dayPane.getComponent(k++);
                    tmpDayLabel.setSelected(false);
                    tmpDayLabel.setText("");
                    // Once past the last day, the remaining cells stay cleared.
                    if (day > daysInMonth) {
                        continue;
                    }
                    // From the second row on, every cell is numbered; in the first row, numbering
                    // begins at the weekday column of day 1.
                    if (i > 0 || j >= dayOfWeek) {
                        if (day == selectedDay) {
                            tmpDayLabel.setSelected(true);
                        }
                        tmpDayLabel.setText("" + (day++));
                    }
                }
            }
        }
        
        /**
         * Returns the weekday, 0 (Sunday) to 6 (Saturday), for a 0-based month. It counts days
         * from a 1900 base: 365 per year, plus one per fourth year, plus the days before the
         * month, the day itself and an offset of 6, with one more day after February in a year
         * divisible by 4. Example, 1 January 2024: year 124 gives 45260 + 31 = 45291, adding 0 + 1
         * + 6 gives 45298, and 45298 % 7 = 1, which is Monday.
         */
        private int caculateDayOfWeek(int year, int month, int day) {
            month ++;
            if (year >= 1900) {
                year -= 1900;
            }
            int days = year * 365 + (year + 3) / 4;
            days += MONTH_DAY_AJUST[month - 1] + day + 6;
            if (month > 2 && year % 4 == 0) {
                days ++;
            }
            return days % 7;
        }

        /**
         * Takes the non-leap length of the month as the difference of two consecutive cumulative
         * totals, then adds February's leap day by the divisible-by-4, 100 and 400 rules. Example:
         * February 2100 gives 59 - 31 = 28 and, being divisible by 100 but not by 400, stays at
         * 28; February 2000 gets 29.
         */
        private int caculateDaysInMonth(int year, int month) {
            month ++;
            int days = MONTH_DAY_AJUST[month] - MONTH_DAY_AJUST[month-1];
            if (month == 2 && year % 4 == 0) {
                if (year % 100 != 0) {
                    days ++;
                } else if (year % 400 == 0) {
                    days ++;
                }
            }
            return days;
        }

        /**
         * One grid cell. Its back reference lets it change the pane's selectedDay and call the
         * pane's private refreshDays and fireApplyAction.
         */
        static class DayLabel extends JLabel implements MouseListener {
            private final DateTimePane outer;

            public DayLabel(final DateTimePane outer) {
                this.outer = outer;
                setHorizontalAlignment(JLabel.CENTER);
                addMouseListener(this);
            }

            /**
             * A JLabel paints its background only while opaque, so selection toggles opacity
             * together with the colour.
             */
            public void setSelected(boolean isSelected) {
                if (isSelected) {
                    setOpaque(true);
                    setBackground(UIManager.getColor("Menu.selectionBackground")); 
                } else {
                    setOpaque(false);
                    setBackground(UIManager.getColor("Label.background")); 
                }
            }

            /**
             * Decided by click count alone. mousePressed has already run for this click, so on a
             * numbered cell selectedDay already holds the clicked day when listeners call getTime.
             */
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    outer.fireApplyAction();
                }
            }

            public void mousePressed(MouseEvent evt) {
                // Blank padding cells have empty text and are ignored. Numbered cells only ever
                // hold the integer text written by refreshDays, so parseInt succeeds on them.
                if (getText() != null && getText().length() > 0) {
                    outer.selectedDay = Integer.parseInt(getText());
                    outer.refreshDays();
                }
            }
            public void mouseReleased(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
        }
        
        /**
         * Cumulative days before each month of a non-leap year. Index m (0 to 12) is the total
         * before 0-based month m, and entry 12 is 365, so December's length can also be taken as a
         * difference.
         */
        private static int[] MONTH_DAY_AJUST = 
            {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
        /**
         * A lazily filled cache of the ActionListener Class, shared by all instances.
         */
        static Class actionListenerClass;
        /**
         * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked
         * exception handling.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

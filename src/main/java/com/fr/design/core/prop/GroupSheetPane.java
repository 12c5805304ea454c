/*
 * Builds a two-column property sheet with a label column and an editor column inside a split pane,
 * plus a toolbar that switches between grouped and alphabetical views. Properties are registered
 * per group with addSheetProperty into a group map whose key order sets the group order. Nothing
 * is shown until reDoLayout rebuilds both columns row for row. Lookups flatten the map in group
 * order through createTableAttributeList. Value changes from each laid-out TableAttribute come
 * back through propertyValueChanged, which makes this pane the event source and forwards the event
 * to this pane's own listeners.
 */
package com.fr.design.core.prop;

import com.fr.base.BaseUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.util.ListMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * 表格式属性编辑器
 */
public class GroupSheetPane extends JPanel implements PropertyValueChangedListener {
    /**
     * Values for viewMode. reDoLayout treats any value other than VIEW_BY_CATEGORY and
     * VIEW_UNSORTED as the alphabetical view, and only the category and alphabetical toolbar
     * buttons set a mode.
     */
    public final static int VIEW_BY_CATEGORY = 1;
    public final static int VIEW_SORTED = 2;
    public final static int VIEW_UNSORTED = 3;

    /**
     * Icons for group header rows: opened_icon when the group name is not in closedGroupList,
     * closed_icon when it is.
     */
    public final static ImageIcon opened_icon = new ImageIcon(BaseUtils.readImage("/com/fr/design/core/prop/opened.png"));
    public final static ImageIcon closed_icon = new ImageIcon(BaseUtils.readImage("/com/fr/design/core/prop/closed.png"));
    private Map groupAttributeMap;        //在布局前 先将 group的属性有序(有序)放入该Map中

    /**
     * Names of collapsed groups. Only the category view reads this list, so the other views show
     * every property whatever it holds.
     */
    private List closedGroupList;            //不需要显示组

    /**
     * Starts as the category view, matching the toggle button that the constructor selects.
     */
    private int viewMode = VIEW_BY_CATEGORY;
    /**
     * Pushed only to attributes that exist when setShowResetButton runs; attributes added later
     * are not updated by this class.
     */
    private boolean showResetButton = true;
    /**
     * Both column panes receive the same GridLayout, and each row is added to both at once, so row
     * i of the labels always sits beside row i of the editors.
     */
    private JPanel labelsPane;
    private JPanel editorsPane;
    /**
     * 18 wide, the same as the sepWidth given to the label SeparatorPane, so the indent strip
     * before each label lines up with the part of the separator painted in the background color.
     */
    private static final Dimension labelSepDimension = new Dimension(18, 19);

    public GroupSheetPane() {
        this.setLayout(new BorderLayout());
        JPanel controlPane = new JPanel();
        this.add(controlPane, BorderLayout.NORTH);
        // Alignment 0 is FlowLayout.LEFT, with 2 pixel horizontal and 1 pixel vertical gaps.
        controlPane.setLayout(new FlowLayout(0, 2, 1));
        // The shared ButtonGroup makes the two toggle buttons mutually exclusive, so exactly one
        // view button is shown as selected.
        ButtonGroup orderByCategoryButtonGroup = new ButtonGroup();
        final JToggleButton orderByCategoryButton = new JToggleButton();
        controlPane.add(orderByCategoryButton);
        orderByCategoryButton.setIcon(new ImageIcon(BaseUtils.readImage("/com/fr/design/core/prop/tree.png")));
        orderByCategoryButtonGroup.add(orderByCategoryButton);
        orderByCategoryButton.setSelected(true);
        orderByCategoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewMode(VIEW_BY_CATEGORY);
            }
        });


        final JToggleButton orderByAlphaButton = new JToggleButton();
        controlPane.add(orderByAlphaButton);
        orderByAlphaButton.setIcon(new ImageIcon(BaseUtils.readImage("/com/fr/design/core/prop/az.png")));
        orderByCategoryButtonGroup.add(orderByAlphaButton);
        orderByAlphaButton.setSelected(false);
        orderByAlphaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setViewMode(VIEW_SORTED);
            }
        });
        JSplitPane mainSplitPane = new JSplitPane();
        // The whole split pane sits in one scroll pane, so labels and editors scroll together and
        // stay aligned.
        this.add(new JScrollPane(mainSplitPane), java.awt.BorderLayout.CENTER);
        mainSplitPane.setBorder(null);
        mainSplitPane.setDividerSize(1);
        // A weight of 0.5 gives half of any extra width to each column.
        mainSplitPane.setResizeWeight(0.5);
        mainSplitPane.setContinuousLayout(true);
        mainSplitPane.setOneTouchExpandable(false);
        JPanel allLabelsPane;
        mainSplitPane.setLeftComponent(allLabelsPane = new JPanel());
        allLabelsPane.setBackground(UIManager.getColor("Table.background"));
        allLabelsPane.setLayout(new BorderLayout());
        // Placed NORTH so the grid keeps its preferred height instead of stretching rows to fill
        // the column.
        allLabelsPane.add(labelsPane = new SeparatorPane(this, 18), BorderLayout.NORTH);
        labelsPane.setMinimumSize(new Dimension(70, 10));
        labelsPane.setOpaque(false);
        JPanel allEditorsPane;
        mainSplitPane.setRightComponent(allEditorsPane = new JPanel());
        allEditorsPane.setBackground(UIManager.getColor("Table.background"));
        allEditorsPane.setLayout(new BorderLayout());
        allEditorsPane.add(editorsPane = new SeparatorPane(this, 0), BorderLayout.NORTH);
        editorsPane.setOpaque(false);

        // The group map and closed list must exist before reDoLayout, which reads both; with no
        // groups the category view builds GridLayout(0, 1), which simply holds no rows.
        groupAttributeMap = new ListMap();
        closedGroupList = new ArrayList();    //这个不需要使用有序, 因为它只是一个过滤集合,
        reDoLayout();
    }

    /**
     * 获取属性值
     *
     * @return Properties
     */
    public Properties getPropertiesValues() {
        // Index i here and getPropertyValue(i) both walk the same flattened list, so values pair
        // with the right keys. The list is rebuilt once per entry, and null values are left out.
        // Non-null values are stored through string concatenation. When two attributes share a
        // keyName, the later one overwrites the earlier.
        Properties prop = new Properties();
        List allTableAttributeList = createTableAttributeList();
        for (int i = 0; i < allTableAttributeList.size(); i++) {
            TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);

            Object value = getPropertyValue(i);
            if (value != null) {
                String keyName = sp.getKeyName();
                prop.setProperty(keyName, value + "");
            }
        }
        return prop;
    }

    /**
     * 设置属性值
     *
     * @param prop Properties
     */
    public void setPropertiesValues(Properties prop) {
        // Each key is checked against every attribute, and every attribute with that keyName gets
        // the string pushed into its editor. Keys that match nothing are ignored.
        java.util.Enumeration enum_keys = prop.keys();
        while (enum_keys.hasMoreElements()) {
            String key = (String) enum_keys.nextElement();
            List allTableAttributeList = createTableAttributeList();
            for (int i = 0; i < allTableAttributeList.size(); i++) {
                TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);
                if (sp.getKeyName().equals(key)) {
                    String value = prop.getProperty(key);
                    sp.setEditorValue(sp.getEditor(), value);
                }
            }
        }
    }

    /**
     * Sets the value on every attribute with a matching keyName, whereas getPropertyValue returns
     * only the first match.
     */
    public void setPropertyValue(String propertyName, Object value) {
        List allTableAttributeList = createTableAttributeList();
        for (int i = 0; i < allTableAttributeList.size(); i++) {
            TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);
            if (sp.getKeyName().equals(propertyName)) {
                sp.setValue(value);
            }
        }
    }

    /**
     * 取得keyName为propertyName的value值
     *
     * @param propertyName 属性的keyName
     * @return 属性值, 找不到时为null
     */
    public Object getPropertyValue(String propertyName) {
        // Returns the first match in group order; a null result can mean either no match or a
        // matching attribute whose value is null.
        List allTableAttributeList = createTableAttributeList();
        for (int i = 0; i < allTableAttributeList.size(); i++) {
            TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);
            if (sp.getKeyName().equals(propertyName)) {
                return sp.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the matching TableAttribute itself, typed as Object, or null when no keyName
     * matches.
     */
    public Object getSheetProperty(String propertyName) {
        List allTableAttributeList = createTableAttributeList();
        for (int i = 0; i < allTableAttributeList.size(); i++) {
            TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);
            if (sp != null && sp.getKeyName().equals(propertyName)) {
                return sp;
            }
        }
        return null;
    }

    /**
     * The index refers to the flattened group-ordered list; an index outside it makes List.get
     * throw IndexOutOfBoundsException.
     */
    public Object getPropertyValue(int index) {
        List allTableAttributeList = createTableAttributeList();
        TableAttribute sp = (TableAttribute) allTableAttributeList.get(index);
        return sp.getValue();
    }


    /**
     * 去除所有的属性
     */
    public void removeAllProperties() {
        // Detaches this pane from every registered attribute before clearing, so removed
        // attributes stop forwarding changes to it. Clearing closedGroupList also reopens all
        // groups. The panes are not touched, so a caller must run reDoLayout to clear the display.
        for (Iterator keyIterator = groupAttributeMap.keySet().iterator(); keyIterator.hasNext(); ) {
            String groupName = (String) keyIterator.next();
            List tableAttributeList = (List) groupAttributeMap.get(groupName);
            if (tableAttributeList == null) {
                continue;
            }

            for (int i = 0; i < tableAttributeList.size(); i++) {
                TableAttribute sp = (TableAttribute) tableAttributeList.get(i);
                sp.removeSheetPropertyValueChangedListener(this);
            }
        }
        groupAttributeMap.clear();
        closedGroupList.clear();
    }

    /**
     * 增加GroupSheetProperty属性
     *
     * @param group 组名
     * @param sp    GroupSheetProperty对象
     */
    public void addSheetProperty(String group, TableAttribute sp) {
        // A group's list is created on its first property, so a group's position is set by the
        // first time it is used. The display is not refreshed until reDoLayout runs.
        List v_category = (List) groupAttributeMap.get(group);
        if (v_category == null) {
            v_category = new ArrayList();
            groupAttributeMap.put(group, v_category);
        }
        v_category.add(sp);
    }

    /**
     * 重新布局
     */
    public void reDoLayout() {
        // Rebuilds both columns from scratch, so any earlier rows and header labels are discarded.
        labelsPane.removeAll();
        editorsPane.removeAll();

        // 在按组显示时
        if (getViewMode() == VIEW_BY_CATEGORY) {
            // First pass counts rows: one header per group plus the members of open groups.
            // Example: group A open with 3 items and group B closed with 2 gives 1+3+1 = 5 rows.
            int gridRow = 0;
            for (Iterator keyIterator = groupAttributeMap.keySet().iterator(); keyIterator.hasNext(); ) {
                gridRow++;
                String groupName = (String) keyIterator.next();
                if (closedGroupList.contains(groupName)) {
                    continue;
                }

                List tableAttributeList = (List) groupAttributeMap.get(groupName);
                if (tableAttributeList == null) {
                    continue;
                }
                gridRow += tableAttributeList.size();
            }
            GridLayout gridLayout = new GridLayout(gridRow, 1, 0, 1);
            labelsPane.setLayout(gridLayout);
            editorsPane.setLayout(gridLayout);

            // Second pass adds rows in the same order the count assumed. Each header is a fresh
            // GROUP-type TableAttribute whose name and key are the group name.
            for (Iterator keyIterator = groupAttributeMap.keySet().iterator(); keyIterator.hasNext(); ) {
                gridRow++;
                String groupName = (String) keyIterator.next();
                addAttribute(new TableAttribute(groupName, groupName, TableAttribute.GROUP));
                if (closedGroupList.contains(groupName)) {
                    continue;
                }

                List tableAttributeList = (List) groupAttributeMap.get(groupName);
                if (tableAttributeList == null) {
                    continue;
                }

                // 按照组添加元素
                addItems(tableAttributeList);
            }
        }
        // 在显示所有时 直接显示所以的元素
        else if (getViewMode() == VIEW_UNSORTED) {
            // One row per attribute, with no headers, and closed groups are ignored.
            List tableAttributeList = createTableAttributeList();
            GridLayout gridLayout = new GridLayout(tableAttributeList.size(), 1, 0, 1);
            labelsPane.setLayout(gridLayout);
            editorsPane.setLayout(gridLayout);
            addItems(tableAttributeList);
        } else {
            List tableAttributeList = createTableAttributeList();
            // Sorts a copy, so the group map keeps its own order.
            List items = this.getSortedProperties(tableAttributeList);
            GridLayout gridLayout = new GridLayout(tableAttributeList.size(), 1, 0, 1);
            labelsPane.setLayout(gridLayout);
            editorsPane.setLayout(gridLayout);
            addItems(items);
        }
        // The children changed after the panes may already be showing, so they must be revalidated
        // and repainted for the new rows to appear.
        labelsPane.validate();
        editorsPane.validate();
        labelsPane.repaint();
        editorsPane.repaint();
    }

    private void addAttribute(TableAttribute t) {
        // Keeps the attribute's setting flag true while its label and editor are wired up, then
        // restores the earlier value instead of forcing false.
        boolean setting = t.isSetting();
        t.setSetting(true);
        t.addSheetPropertyValueChangedListener(this);
        JLabel nameLabel;
        JPanel namePane = new JPanel();
        // The label row and, further down, the editor are added in the same call, which keeps both
        // columns' row indices aligned.
        labelsPane.add(namePane);
        namePane.setLayout(new BorderLayout());
        namePane.add(nameLabel = new JLabel(t.getName()), BorderLayout.CENTER);

        // 类型99为组标题
        if (t.getType() == TableAttribute.GROUP) {
            // The icon label is named after the group so that categoryClicked can recover the
            // group from the event source.
            JLabel gLabel = new JLabel(closedGroupList.contains(t.getName()) ? closed_icon : opened_icon);
            gLabel.setName(t.getName());
            gLabel.setMaximumSize(labelSepDimension);
            gLabel.setOpaque(false);
            namePane.add(gLabel, BorderLayout.WEST);
            gLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    categoryClicked(evt);
                }
            });
            Font oldFont = nameLabel.getFont();
            nameLabel.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));

        } else {
            // Ordinary rows get a blank 18x19 spacer where headers have their icon, so property
            // names are indented under the group title.
            namePane.setOpaque(false);
            JPanel p = new JPanel();
            p.setMinimumSize(labelSepDimension);
            p.setMaximumSize(labelSepDimension);
            p.setPreferredSize(labelSepDimension);
            p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            namePane.add(p, BorderLayout.WEST);
            nameLabel.setOpaque(false);
            nameLabel.setToolTipText(t.getName());
        }

        {
            JComponent editor = t.getEditor();
            // Read-only attributes keep their editor visible but disabled.
            if (t.isReadOnly()) {
                editor.setEnabled(false);
            } else editor.setEnabled(true);
            if (t.getType() != TableAttribute.GROUP) {
                editor.setOpaque(false);
            } else {
                editor.setOpaque(true);
            }
            // A fixed 41x19 editor size helps the two columns work out matching row heights in
            // their grids.
            editor.setMaximumSize(new Dimension(41, 19));
            editor.setMinimumSize(new Dimension(41, 19));
            editor.setPreferredSize(new Dimension(41, 19));
            editorsPane.add(editor);
            // The label is attached before updateLabel is called, so the update acts on the label
            // just built.
            t.setLabelComponent(nameLabel);
        }
        t.updateLabel();
        t.setSetting(setting);
    }

    /**
     * 将Table中每一个属性按照字符串顺序
     *
     * @param props Table中每一个属性
     * @return 排序后属性
     */
    private List getSortedProperties(List props) {
        // Sorts by display name (getName), not keyName, in case-sensitive String order.
        // Arrays.sort on objects is stable, so equal names keep their group order.
        TableAttribute[] names = new TableAttribute[props.size()];
        for (int i = 0; i < props.size(); i++)
            names[i] = (TableAttribute) props.get(i);
        Arrays.sort(names, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((TableAttribute) o1).getName().compareTo(((TableAttribute) o2).getName());
            }
        });
        List v = new ArrayList();
        for (int i = 0; i < names.length; i++)
            v.add(i, names[i]);
        return v;
    }

    private void addItems(List sheetProperties) {
        for (int i = 0; i < sheetProperties.size(); i++) {
            TableAttribute sp = (TableAttribute) sheetProperties.get(i);
            addAttribute(sp);
        }
    }

    /**
     * Return the View Style
     *
     * @return the View Style
     */
    public int getViewMode() {
        return viewMode;
    }

    /**
     * Set the View Style
     *
     * @param viewMode the View Style
     */
    public void setViewMode(int viewMode) {
        // Any int is accepted, and the sheet is rebuilt at once.
        this.viewMode = viewMode;
        reDoLayout();
    }

    /**
     * Toggles the group's membership in closedGroupList by the icon label's name. The icon is
     * swapped directly, then reDoLayout rebuilds the rows, hiding or showing the group's members.
     */
    final void categoryClicked(MouseEvent evt) {
        JLabel jlabel = (JLabel) evt.getSource();
        if (closedGroupList.contains(jlabel.getName())) {
            jlabel.setIcon(opened_icon);
            closedGroupList.remove(jlabel.getName());
        } else {
            jlabel.setIcon(closed_icon);
            closedGroupList.add(jlabel.getName());
        }
        reDoLayout();
    }

    /**
     * A panel that paints a one-pixel horizontal rule below each child as its border. The bottom
     * empty border reserves room for the last rule.
     */
    static class SeparatorPane extends JPanel {
        private int sepWidth;
        private final GroupSheetPane owner;

        public SeparatorPane(GroupSheetPane owner, int sepWidth) {
            super();
            this.owner = owner;
            this.sepWidth = 0;
            this.sepWidth = sepWidth;
            this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));
        }


        /**
         * Adds up child heights plus one pixel per row, matching the grid's 1 pixel vertical gap,
         * to find each rule's y. The first sepWidth pixels are drawn in the background color and
         * the rest in the table grid color. Example: three 19-pixel rows put rules at y=19, 39 and
         * 59.
         */
        public void paintBorder(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            double tmpHeight = 0;
            int childCompCount = this.getComponentCount();
            for (int i = 0; i < childCompCount; i++) {
                tmpHeight += this.getComponent(i).getSize().getHeight();

                if (sepWidth > 0) {
                    g2d.setPaint(getBackground());
                    GraphHelper.drawLine(g2d, 0d, tmpHeight, sepWidth, tmpHeight);
                }
                g2d.setPaint(UIManager.getColor("Table.gridColor"));
                GraphHelper.drawLine(g2d, sepWidth, tmpHeight, this.getSize().getWidth(), tmpHeight);
                tmpHeight += 1;
            }
        }
    }

    /**
     * Creates the listener list on first use, and resolves and caches the listener Class key the
     * first time it is needed.
     */
    public synchronized void addPropertyValueChangedListener(PropertyValueChangedListener listener) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(propertyValueChangedListenerClass == null ? (propertyValueChangedListenerClass = classForName("com.fr.design.core.prop.PropertyValueChangedListener")) : propertyValueChangedListenerClass, listener);
    }

    public synchronized void removePropertyValueChangedListener(PropertyValueChangedListener listener) {
        listenerList.remove(propertyValueChangedListenerClass == null ? (propertyValueChangedListenerClass = classForName("com.fr.design.core.prop.PropertyValueChangedListener")) : propertyValueChangedListenerClass, listener);
    }

    /**
     * Notify all listeners that we have fired an PropertyValueChangedEvent.
     */
    private void firePropertyValueChanged(PropertyValueChangedEvent event) {
        // EventListenerList stores [class, listener] pairs, so the loop steps by two from the end
        // and the most recently added listener is notified first. Entries are matched by Class
        // identity.
        if (listenerList == null) return;
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (propertyValueChangedListenerClass == null ? (propertyValueChangedListenerClass = GroupSheetPane.classForName("com.fr.design.core.prop.PropertyValueChangedListener")) : propertyValueChangedListenerClass)) {
                ((PropertyValueChangedListener) listeners[i + 1])
                        .propertyValueChanged(event);
            }
        }
    }

    public void propertyValueChanged(PropertyValueChangedEvent evt) {
        // Makes this pane the event source, so outside listeners see the sheet rather than the
        // individual attribute.
        evt.setSource(this);
        firePropertyValueChanged(evt);
    }

    public boolean isShowResetButton() {
        return showResetButton;
    }

    /**
     * Stores the flag, then applies it to every attribute currently registered.
     */
    public void setShowResetButton(boolean showResetButton) {
        this.showResetButton = showResetButton;

        List allTableAttributeList = createTableAttributeList();
        for (int i = 0; i < allTableAttributeList.size(); i++) {
            TableAttribute sp = (TableAttribute) allTableAttributeList.get(i);
            sp.setShowResetButton(showResetButton);
        }
    }

    /**
     * 获取所有TableAttribute链表
     *
     * @return 按组顺序合并的所有TableAttribute
     */
    private List createTableAttributeList() {
        // Returns a new list on each call: groups in map key order, members in the order they were
        // added, and groups with no list skipped.
        List allTableAttributeList = new ArrayList();
        for (Iterator keyIterator = groupAttributeMap.keySet().iterator(); keyIterator.hasNext(); ) {
            String groupName = (String) keyIterator.next();
            List tableAttributeList = (List) groupAttributeMap.get(groupName);
            if (tableAttributeList == null) {
                continue;
            }
            allTableAttributeList.addAll(tableAttributeList);
        }
        return allTableAttributeList;
    }

    /*
    * 按类名加载类, 找不到时抛出NoClassDefFoundError
    */
    static java.lang.Class classForName(String paramString) {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying
        // the same message.
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    /**
     * Cached listener Class used as the key in listenerList, filled in lazily by the listener
     * methods.
     */
    static Class propertyValueChangedListenerClass;
}

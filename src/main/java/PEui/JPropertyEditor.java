package PEui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * This Object should display different properties to different tabbes. One tab
 * represents one properties view. With <code>addPropertyList</code> you add
 * a table of properties and the values to a tab.
 * 
 * </p><p>
 * The behaviour of this editor is based on the <code>PropertyList</code> interface. With this
 * interface it is possible to update a propertieV dynamically, that means while the underlying
 * propertyListe change, when now the target object change.
 *
 * </p><p>
 * The (key, value)-pairs are typed. You can set:
 * <ul>
 * <li>String</li>
 * <li>Integer</li>
 * <li>Double</li>
 * <li>Float</li>
 * <li>Boolean</li>
 * <li>Dimension (integer width and height. Input e.g.: 10.20) </li>
 * <li>Percent (between 1% to 200%)</li>
 * </ul>
 * </p><p>
 * You call <code>addPropertyList(description, tooltip, propertyList)</code> to add a list of properties
 * to the editor. To get/set values to the object which should be monitered
 * you have to implement, that means building a new <code>PropertyList</code>
 * an the <code>ListenerObject</code> to use.</br>
 * Look at the following equivalent:</br>
 * </p><p>
 * <code>public class A{String a; public void setA(String b) {a = b;} public String getA() {return a;}}</code>
 * </p><p>
 * to the key: <code>A</code> belongs the methude: <code>setA</code>
 * </p><p>
 * With the defualt methude <code>setListenerObject</code> you set the object
 * which are monitered by this <code>PropertyList</code>.
 * When you call
 *
 * <code>propertyList.applyProperties();</code>
 *
 * the values of the list are set to this object.
</p> */

public class JPropertyEditor extends JPanel{
  private static final long serialVersionUID = 4528456183049155969L;

  /**
   * 190 x 20 is used as the minimum and preferred size of the panel, the tabs and each scroll
   * pane, and as the panel's maximum size.
   */
  private Dimension propertyEditorDefaultSize = new Dimension(190, 20);
  private JTabbedPane jMainTabbedPane = new JTabbedPane();
  private BorderLayout borderLayout = new BorderLayout();
  private boolean isEditable = true;
  /**
   * Keyed by PropertyList.getName() at the time addPropertyList was called.
   */
  private Hashtable<String, JTable> tableHashtable = new Hashtable<String, JTable>();
  private int tabPlacement = JTabbedPane.BOTTOM;
  /**
   * Three fraction digits, for example 1234.5 becomes "1234.500". The Double renderer uses this
   * pattern, and the decimal fields receive it.
   */
  private String strDecimalNumberFormatPattern = "####0.000";
  /**
   * One text area serves all tabs. A component has only one parent, so each addTable call moves it
   * into the newest tab's panel.
   */
  private JTextArea textArea = new JTextArea("left button:  east and west\n" +
      "right button: east or west");

  /**
   * PropertyEditor default constructor
   */
  public JPropertyEditor() {
    // Exceptions from jbInit are swallowed, so the editor is still built.
    try {
      jbInit();
    }
    catch (Exception e) {
    }
  }

  /**
   * The field is kept so that it matches the placement set on the tabbed pane.
   */
  public void setTabPlacement(int tabPlacement) {
    this.tabPlacement = tabPlacement;
    jMainTabbedPane.setTabPlacement(tabPlacement);
  }


  /**
   * This method updates the propertie, that means the used protertieV
   * have to implementate this key with corospondat get methude.
   * 
   * @param listKey
   * @param objectKey
   * @return true when the propertie with this key exist and an get methode
   *   could call, else false.
   */
  public boolean updateProperty(String listKey, String objectKey) {
    JTable table = tableHashtable.get(listKey);
    PropertyTableModel model = (PropertyTableModel) table.getModel();
    // listKey must be a name registered through addPropertyList; for an unknown key the lookup
    // yields null and this throws NullPointerException. The result is false only if no row has the
    // key. A missing getter still gives true and stores null in the cell.
    return model.updateProperty(objectKey);
  }

  /**
   * This method updates the propertie intern, that means the used protertieV
   * have'nt to implementate this key.
   * 
   * @param listKey
   * @param objectKey
   * @return true when the propertie with this key exist, else false.
   */
  public boolean updateProperty(String listKey, String objectKey,
      Object value) {
    JTable table = tableHashtable.get(listKey);
    PropertyTableModel model = (PropertyTableModel) table.getModel();
    // The value is only stored in the list. No setter is called and no PropertyChangeEvent is
    // fired.
    return model.updateProperty(objectKey, value);
  }

  /**
   * This method change the descriptions (from key to descriptive string)
   *
   * @param listKey
   * @param propertyKeyDescriptions
   * @see PropertyList
   */
  public void updatePropertyKeyDescriptions(String listKey,
      ListResourceBundle propertyKeyDescriptions) {
    JTable table = tableHashtable.get(listKey);
    PropertyTableModel model = (PropertyTableModel) table.getModel();
    model.propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);
    // Fires a full data change so that column 0 redraws with the new descriptions.
    model.fireTableDataChanged();
  }

  /**
   * @param description property description
   * @param tooltip
   * @param propertyList
   * @see PropertyList
   */
  public void addPropertyList(String description, String tooltip,
      PropertyList propertyList) {
    JTable table = new JTable();
    initTable(table, propertyList);
    addTable(table, description, tooltip);
    // The tab is added before this put. A null list name makes Hashtable throw here, and a
    // repeated name replaces the earlier entry while both tabs stay.
    tableHashtable.put(((PropertyTableModel)table.getModel()).getName(), table);
  }

  /**
   * @param listKey
   * @return the <code>PropertyList</code> which a key this object corensponent
   * @see PropertyList
   */
  public PropertyList getPropertyList(String listKey) {
    JTable table = tableHashtable.get(listKey);
    PropertyTableModel model = (PropertyTableModel) table.getModel();
    return model.getPropertyList();
  }

  //********************* PropertyChangsupport *************************
  private Hashtable<PropertyChangeListener, PropertyChangeListener> listenerHashtable = new
      Hashtable<PropertyChangeListener, PropertyChangeListener>();

  /**
   * @param listener PropertyChangeListener
   */
  public void addPropertyListChangeListener(PropertyChangeListener listener) {
    // Keyed by the listener itself, so adding the same listener twice registers it once. A null
    // listener makes Hashtable throw. The component's own property change listeners stay apart.
    listenerHashtable.put(listener, listener);
  }

  /**
   * @param listener PropertyChangeListener
   */
  public void removePropertyListChangeListener(PropertyChangeListener
                                               listener) {
    listenerHashtable.remove(listener);
  }

  private PropertyChangeListener listener;
  private PropertyChangeEvent event;
  private Enumeration<PropertyChangeListener> enumeration;
  private void firePropertyListChange(PropertyList propertyList,
                                      String
                                      propertyName, Object oldValue,
                                      Object newValue) {
    // Listeners are called in Hashtable order, which is unspecified. The shared fields above are
    // overwritten on every call.
    event = new PropertyChangeEvent(propertyList, propertyName, oldValue,
                                    newValue);
    enumeration = listenerHashtable.elements();
    while (enumeration.hasMoreElements()) {
      listener = enumeration.nextElement();
      listener.propertyChange(event);
    }
  }

  /**
   * Default implementation of the <code>PropertyList</code> interface
   * @see PropertyList
   */
  private class PropertyListImpl implements PropertyList {
    /**
     * Array-backed list in which each row is {key, value}. The key must be a String, because it is
     * cast for lookups and for reflection.
     */
    private String theName;
    private String[] columnNames = _columnNames;
    private Object[][] properties;
    private ListResourceBundle propertyKeyDescriptions;
    private Object listenerObject;

    private static final String PROPERTY_KEY = "Property_Key";
    private static final String PROPERTUE_VALUE = "Value";
    private static final String[] _columnNames = new String[] { PROPERTY_KEY,
        PROPERTUE_VALUE };
    /**
     * Holds only keys marked read-only, each mapped to false; a key not in the table is editable.
     */
    private Hashtable<String, Boolean> permissionHashtable = new Hashtable<String, Boolean>();

    public PropertyListImpl() {
    }

    public void setReadOnlyList(String[] keyList) {
      initPermissionHashtable(keyList);
    }

    /**
     * Calls add to the table and never clear it, so earlier read-only keys stay read-only. A null
     * array throws inside the try and leaves the table unchanged.
     */
    private void initPermissionHashtable(String[] keyList) {
      try {
        for (int i = 0; i < keyList.length; i++) {
          permissionHashtable.put(keyList[i], new Boolean(false));
        }
      }
      catch (Exception e) {
        // no proberties found.
      }
    }

    public void setName(String aName) {
      theName = aName;
    }

    public String getName() {
      return theName;
    }

    public void setColumnNames(String[] columnNames) {
      this.columnNames = columnNames;
    }

    public String[] getColumnNames() {
      return columnNames;
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    public int getSize() {
      try {
        // A list without properties reports 0 rows.
        return properties.length;
      }
      catch (Exception ex) {
        return 0;
      }
    }

    public Object[][] getProperties() {
      return properties;
    }

    public boolean getPermission(int row) {
      // The key must be a String, otherwise the cast throws.
      String key = (String) getPropertyKey(row);
      Boolean bValue = (Boolean) permissionHashtable.get(key);
      if (bValue != null) {
        return bValue;
      }
      else {
        return true;
      }
    }

    public Object getPropertyKey(int row) {
      return properties[row][0];
    }

    /**
     * A null bundle or a missing key is caught, and the raw key is shown instead.
     */
    public Object getPropertyKeyDescription(int row) {
      String key = (String) getPropertyKey(row);
      try {
        return propertyKeyDescriptions.getString(key);
      } catch (Exception e) {
        return key;
      }
    }

    public Object getProperty(int row) {
      return properties[row][1];
    }

    public void setProperties(Object[][] properties) {
      this.properties = properties;
    }

    public ListResourceBundle getPropertyKeyDescriptions() {
      return propertyKeyDescriptions;
    }

    public void setPropertyKeyDescriptions(ListResourceBundle
        propertyKeyDescriptions) {
      this.propertyKeyDescriptions = propertyKeyDescriptions;
    }

    public Object getListenerObject() {
      return listenerObject;
    }

    public void setListenerObject(Object listenerObject) {
      this.listenerObject = listenerObject;
    }

    /**
     * setProperties must have been called, because properties.length is read outside the try. Rows
     * with a value are pushed to the listener object, and rows holding null are filled from its
     * getter. A failing row is skipped and the loop goes on.
     */
    public void applyProperties() {
      for (int k = 0; k < properties.length; k++) {
        try {
          if (properties[k][1] != null) {
            applyProperty((String) properties[k][0], properties[k][1]);
          }
          else {
            properties[k][1] = getPropertyFromObject(properties[k][0]);
          }
        }
        catch (Exception e) {
        }
      }
    }

    /**
     * Only public methods named "get" + key with no parameters are found; key "A" reads getA(). A
     * null listener object, a missing getter or an exception thrown by it all yield null.
     */
    public Object getPropertyFromObject(Object key) {
      Object newValue = null;
      try {
        Object target = getListenerObject();
        Class<?> targetClass = target.getClass();
        Method getter = targetClass.getMethod("get" + key);
        newValue = getter.invoke(getListenerObject());
      }
      catch (NoSuchMethodException | IllegalAccessException
          | InvocationTargetException | NullPointerException e) {
      }
      return newValue;
    }

    /**
     * The setter is looked up by the runtime class of the value, then by its primitive type: for
     * key "Size" with an Integer value, setSize(Integer) or else setSize(int). A null value, a null
     * listener object, a missing setter or an exception thrown by it all end in the catch, and
     * nothing is set.
     */
    public void applyProperty(String key, Object newValue) {
      try {
        Object target = getListenerObject();
        Class<?> targetClass = target.getClass();
        Method setter;
        try {
          setter = targetClass.getMethod("set" + key, new Class[] {newValue.getClass()});
        }
        catch (NoSuchMethodException e) {
          // A wrapper value such as Integer also finds a setter of its primitive type.
          setter = targetClass.getMethod("set" + key, new Class[] {(Class<?>) newValue.getClass().getField("TYPE").get(null)});
        }
        setter.invoke(getListenerObject(), new Object[] {newValue});
      }
      catch (Exception e) {
      }
    }
  }

  public PropertyList createPropertyList() {
    return new PropertyListImpl();
  }

  /**
   * isEditable is checked by isCellEditable, so disabling the editor also blocks editing.
   */
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    isEditable = isEnabled;
  }

  /**
   * Contrust
   *
   * @exception Exception
   */
  private void jbInit() throws Exception {
    jMainTabbedPane.setMinimumSize(propertyEditorDefaultSize);
    jMainTabbedPane.setPreferredSize(propertyEditorDefaultSize);
    jMainTabbedPane.setTabPlacement(tabPlacement);
    jMainTabbedPane.setForeground(Color.blue);
    this.setMaximumSize(propertyEditorDefaultSize);
    this.setMinimumSize(propertyEditorDefaultSize);
    this.setPreferredSize(propertyEditorDefaultSize);
    this.setLayout(borderLayout);
    this.add(jMainTabbedPane, BorderLayout.CENTER);
    textArea.setBackground(new Color(209, 209, 209));
    textArea.setFont(new Font("Monospaced", 1, 12));
    textArea.setEditable(false);
    // The text area is hidden until settextAreaVisible(true) is called.
    this.textArea.setVisible(false);
  }

  /**
   * Registers the Class for the given column renderer. The given
   * renderer will be used for drawing.
   * @see TableColumn#setCellRenderer
   *
   * @param renderer the TableCellRenderer to register.
   */
  private void registerClass(Class<?> clazz, JTable table, TableCellRenderer renderer, TableCellEditor editor) {

    table.setDefaultRenderer(clazz, renderer);
    table.setDefaultEditor(clazz, editor);
    // Row height and background are reset on every registration; all calls use the same values.
    table.setRowHeight(20);
    table.setBackground(SystemColor.menu);
  }

  private void initTable(JTable table, PropertyList propertyList) {
    PropertyTableModel model = new PropertyTableModel(propertyList);
    table.setModel(model);
    // One renderer and one editor serve every registered class. Per-value dispatch happens inside
    // them, because the column class only reflects row 0.
    TableCellRenderer cellRenderer = new PropertyCellRenderer();
    TableCellEditor cellEditor = new PropertyCellEditor();
    registerClass(String.class, table, cellRenderer, cellEditor);
    registerClass(Boolean.class, table, cellRenderer, cellEditor);
    registerClass(Integer.class, table, cellRenderer, cellEditor);
    registerClass(Double.class, table, cellRenderer, cellEditor);
    registerClass(Float.class, table, cellRenderer, cellEditor);
    registerClass(Color.class, table, cellRenderer, cellEditor);
    registerClass(String[].class, table, cellRenderer, cellEditor);
    registerClass(Dimension.class, table, cellRenderer, cellEditor);
    registerClass(Percent.class, table, cellRenderer, cellEditor);
  }

 private void addTable(JTable table, String description, String tooltip) {
   JPanel jPanel = new JPanel();
   java.awt.BorderLayout panelLayout = new BorderLayout();
   jPanel.setLayout(panelLayout);
   // The table sits in a panel and is not the viewport view itself, so JTable does not install its
   // column header in the scroll pane and no header row is shown.
   jPanel.add(table, java.awt.BorderLayout.CENTER);
   jPanel.add(textArea, java.awt.BorderLayout.SOUTH);
   JScrollPane scrollPane = new JScrollPane(jPanel);
   scrollPane.setMinimumSize(propertyEditorDefaultSize);
   scrollPane.setPreferredSize(propertyEditorDefaultSize);
   jMainTabbedPane.addTab(description, null, scrollPane,
                          tooltip);
   jMainTabbedPane.repaint();
 }

  /**
   * Bridges a PropertyList to JTable, with column 0 for the description and column 1 for the
   * value.
   */
  private class PropertyTableModel
      extends AbstractTableModel {
    private static final long serialVersionUID = 4332176703069926851L;
    private PropertyList propertyList;

    public PropertyTableModel(PropertyList propertyList) {
      this.propertyList = propertyList;
    }

    public String getName() {
      return propertyList.getName();
    }

    public PropertyList getPropertyList() {
      return this.propertyList;
    }


    /**
     * By knowing a key of the list. Indiscriminate update a list by getting
     * a proberties and putting this properties to the intern propertiesV
     *
     */
    public boolean updateProperty(String key) {
      // Linear scan, and the first row with an equal key wins. A row whose key is not a String
      // throws ClassCastException in getKeyAt, which is caught, and the row is skipped.
      for (int row = 0; row < getPropertyListSize(); row++) {
        try {
          Object propertyKey = getKeyAt(row);
          if (Objects.equals(propertyKey, key)) {
            Object object = propertyList.getPropertyFromObject(propertyKey);
            /**
             * <code>bListenerUpdate</code> is false: the value is stored
             * without applying it to the listener object.
             */
            setPropertieAt(object, row, false);
            fireTableCellUpdated(row, 1);
            return true;
         }
        }
        catch (Exception e) {
          // key not fond.
        }
      }
      return false;
    }

    /**
     * By knowing a key of the list. Indiscriminate update a list by putting
     * a proberties to the intern propertiesV
     *
     */
    public boolean updateProperty(String key, Object value) {
      for (int row = 0; row < getPropertyListSize(); row++) {
        try {
          Object propertyKey = getKeyAt(row);
          if (Objects.equals(propertyKey, key)) {
            /**
             * <code>bListenerUpdate</code> is false: the value is stored
             * without applying it to the listener object.
             */
            setPropertieAt(value, row, false);
            fireTableCellUpdated(row, 1);
            return true;
          }
        }
        catch (Exception e) {
          // key not fond.
        }
      }
      return false;
    }

    public int getPropertyListSize() {
      return propertyList.getSize();
    }

    public String getKeyAt(int row) {
      return (String) propertyList.getPropertyKey(row);
    }

    /**
     * With bListenerUpdate true the value goes through setValueAt, so it is applied and fired.
     * With false only the array slot changes.
     */
    public void setPropertieAt(Object value, int row, boolean
                               bListenerUpdate) {
      if(bListenerUpdate) {
        setValueAt(value, row, 1);
      }
      else {
        propertyList.getProperties()[row][1] = value;
      }
    }

    public Object getPropertieAt(int row) {
      return getValueAt(row, 1);
    }

    public Class<?> getColumnClass(int column) {
      try {
        // The class of row 0's value decides the column class, so JTable picks one renderer and
        // editor for the whole column. An empty list or a null first value gives String. A first
        // value whose class is not registered, such as Long, makes JTable fall back to its own
        // default for a superclass, which bypasses the per-value dispatch.
        return getValueAt(0, column).getClass();
      }
      catch (Exception ex) {
        return new String().getClass();
      }
    }

    public String getColumnName(int columnIndex) {
      try {
        return propertyList.getColumnName(columnIndex);
      }
      catch (Exception e) {
        return "";
      }
    }

    public int getColumnCount() {
      // Always two columns, whatever setColumnNames holds. A shorter names array yields "" through
      // the catch in getColumnName.
      return 2;
    }

    public int getRowCount() {
      return propertyList.getSize();
    }

    public Object getValueAt(int row, int column) {
      try {
        if (column == 0) {
          // Column 0 shows the description, while getKeyAt returns the raw key used for lookups.
          return propertyList.getPropertyKeyDescription(row);
        }
        return propertyList.getProperty(row);
      }
      catch (Exception e) {
        return null;
      }
    }

    /**
     * Order matters: store first, then push the stored value to the listener object through its
     * setter, then notify. Old and new value in the event are both the value just stored, and this
     * fire loop does not compare them, so listeners are always called.
     */
    public void setValueAt(Object aValue, int row, int column) {
      propertyList.getProperties()[row][column] = aValue;
      getPropertyList().applyProperty(getKeyAt(row),getPropertieAt(row));
      firePropertyListChange(getPropertyList(), getKeyAt(row),
                             getPropertieAt(row), getPropertieAt(row));
		}

    public boolean isCellEditable(int row, int col) {
      // Only the value column can be edited, only while the editor is enabled, and only if the key
      // is not marked read-only.
      if (col == 1 && isEditable) {
        return propertyList.getPermission(row);
      }
      return false;
    }
  }

  /**
   * Editor used to get differentiate the Cells in the Table by assign
   * of the object class type.
   */
  class PropertyCellEditor
      extends DefaultCellEditor {
    /**
     * Chooses an inner editor by the runtime type of the value being edited.
     */
    private static final long serialVersionUID = -3502747921224565747L;
    private TableCellEditor editor;
    private TableCellEditor defaultEditor;
    private TableCellEditor stringEditor;
    private TableCellEditor integerEditor;
    private TableCellEditor floatEditor;
    private TableCellEditor doubleEditor;
    private TableCellEditor booleanEditor;
    private TableCellEditor colorEditor;
    private TableCellEditor vectorEditor;
    private TableCellEditor percentEditor;
    private TableCellEditor dimensionEditor;

    /**
     * Initialisiert eine neue Instanz.
     */
    public PropertyCellEditor() {
      super(new JTextField());
      init();
    }

    private void init() {
      defaultEditor = new DefaultCellEditor(new JTextField());
      stringEditor = new DefaultCellEditor(new JTextField());
      WholeNumberField integerField = new WholeNumberField(0, 10);
      integerEditor = new  IntegerCellEditor(integerField, this);
      DecimalField doubleField = new DecimalField(0D, 10, strDecimalNumberFormatPattern);
      doubleEditor = new  DoubleCellEditor(doubleField, this);
      DecimalField floatField = new DecimalField(0D, 10, strDecimalNumberFormatPattern);
      floatEditor = new FloatCellEditor(floatField, this);
      booleanEditor = new BooleanEditor(this);
      vectorEditor = new StringArrayEditor(this);
      percentEditor = new JPropertyEditor.PercentEditor(this);
      dimensionEditor = new DimensionEditor(this);

      // setText is a no-op, so ColorEditor's setText(value.toString()) shows no text and the
      // button shows the color only.
      JButton button = new JButton("")
      {
        private static final long serialVersionUID = 3421209888502398395L;
		public void setText(String s) {}
      };
      button.setBackground(Color.white);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0, 0, 0, 0));
      colorEditor = new ColorEditor(button, this);
      // One chooser and one modal dialog serve every color cell of this editor. Only OK stores a
      // color; there is no cancel listener.
      final JColorChooser colorChooser = new JColorChooser();
      ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ( (ColorEditor) colorEditor).
              setCurrentColor(colorChooser.getColor());
        }
      };
      // AbstractButton calls its action listeners from last added to first, so the dialog listener
      // added below runs before ColorEditor's stop listener. The modal dialog blocks until it is
      // closed, and only then is editing stopped with the chosen or unchanged color.
      final JDialog dialog = JColorChooser.createDialog(button,
          "Farbauswahl", true, //modal
          colorChooser, okListener, null); //no CancelListener

      //Here's the code that brings up the dialog.
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          button.setBackground( ( (ColorEditor) colorEditor).
                               currentColor);
          colorChooser.setColor( ( (ColorEditor) colorEditor).
                                currentColor);
          dialog.setLocationRelativeTo(button);
          dialog.setVisible(true);

        }
      });
    }


    int index = 0;
    /**
     * Wird aufgerufen wenn man fuer eine bestimmte Zelle einen Editor
     * benoetigt
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

   	  // Column 0 always gets the text editor; it is not editable anyway.
   	  editor = defaultEditor;
      if(column==1) {
        if (value instanceof String) { // String
          editor = stringEditor;
        }
        else if(value instanceof Integer) { // Integer
          editor = integerEditor;
        }
        else if(value instanceof Double) { // Double
          editor = doubleEditor;
        }
        else if(value instanceof Float) { // Float
          editor = floatEditor;
        }
        else if(value instanceof Boolean) { // Boolean
          editor = booleanEditor;
        }
        else if(value instanceof String[]) { // String[]
          editor = vectorEditor;
        }
        else if(value instanceof Color) { // Color
          editor = colorEditor;
        }
        else if(value instanceof Percent) { // Percent
          editor = percentEditor;
        }
        else if(value instanceof Dimension) { // Dimension
          editor = dimensionEditor;
        }
        else { // default
          editor = defaultEditor;
        }
      }
      // Any exception from the chosen editor, for example a failed cast, falls back to the plain
      // text field editor.
      try {
        return editor.getTableCellEditorComponent(table, value,
            isSelected, row, column);
      }
      catch (Exception e) {
        editor = defaultEditor;
        return editor.getTableCellEditorComponent(table, value,
            isSelected, row, column);
      }
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    public void fireEditingStopped() {
      super.fireEditingStopped();
    }


    /**
     * Gibt den aktuellen Wert dieser Spalte zurueck.
     *
     * @return Object
     */
    public Object getCellEditorValue() {
      // Reads from the editor chosen for the cell now being edited, which is kept in the field
      // editor.
      return editor.getCellEditorValue();
    }

    /**
     * Das Editieren beginnt ohne Klick.
     *
     * @return int
     */
    public int getClickCountToStart() {
      return 0;
    }
  }

  /**
   * Die Klasse kuemmert sich um das Rendern der Zellen nach dem Typ des
   * Wertes.
   *
   */
  class PropertyCellRenderer
      implements TableCellRenderer {
    /**
     * Chooses an inner renderer by the runtime type of the value.
     */
    private DecimalFormat format;
    TableCellRenderer renderer;

    public PropertyCellRenderer() {
      init();
    }

    TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    TableCellRenderer stringRenderer;
    TableCellRenderer integerRenderer;
    TableCellRenderer doubleRenderer;
    TableCellRenderer vectorRenderer;
    TableCellRenderer booleanRenderer;
    TableCellRenderer colorRenderer;
    TableCellRenderer dimensionRenderer;
    TableCellRenderer neuron2DArrayRenderer;
    TableCellRenderer percentRenderer;

    /**
     * Gibt den Renderer fuer die uebergebene Zelle zurueck
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      renderer = defaultRenderer;
      if(column==1) {
        if (value instanceof String) { // String
          renderer = stringRenderer;
        }
        else if(value instanceof Integer) { // Integer
          renderer = integerRenderer;
        }
        else if(value instanceof Double) { // Double
          renderer = doubleRenderer;
        }
        else if(value instanceof Boolean) { // Boolean
          renderer = booleanRenderer;
        }
        else if(value instanceof String[]) { // String[]
          renderer = vectorRenderer;
        }
        else if(value instanceof Color) { // Color
          renderer = colorRenderer;
        }
        else if(value instanceof Dimension) { // Dimension
          renderer = dimensionRenderer;
        }
        else if(value instanceof Percent) { // Percent
          renderer = percentRenderer;
        }
      }

      try {
        return renderer.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
      }
      catch (Exception e) {
        return defaultRenderer.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
      }

    }

    /**
     * Initialisiert den cellRenderer.
     *
     */
    private void init() {
      // The US locale gives '.' as the decimal separator regardless of the default locale.
      format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
      format.setDecimalSeparatorAlwaysShown(true);
  		format.setPositiveSuffix(" ");
      format.setMinimumFractionDigits(1);
      // applyPattern runs last, so the pattern's settings replace the three calls above: no suffix
      // and exactly three fraction digits. For example 2.5 renders as "2.500" and 3.14159 as
      // "3.142".
      format.applyPattern(strDecimalNumberFormatPattern);

      stringRenderer = new DefaultTableCellRenderer();
      integerRenderer = new DefaultTableCellRenderer()
      {
        private static final long serialVersionUID = 1708205767228917415L;
		public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
          return super.getTableCellRendererComponent(table, Integer.toString(
              ( (Integer) value).intValue()), isSelected, hasFocus, row,
              column);
        }
      };
      doubleRenderer = new DefaultTableCellRenderer()
      {
		private static final long serialVersionUID = -3463658097953142232L;
		public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
          try {
          return super.getTableCellRendererComponent(table,
              format.format( ( (Double) value).doubleValue()), isSelected,
              hasFocus, row, column);
          }
          catch (Exception ex) {
            // If formatting fails, the plain Double.toString text is shown.
            ex.printStackTrace();
            return super.getTableCellRendererComponent(table,
               ( (Double) value).toString(), isSelected, hasFocus, row, column);
          }
        }
      };
      booleanRenderer = new BooleanRenderer();
      vectorRenderer = new StringArrayRenderer();
      colorRenderer = new ColorRenderer(true);
      dimensionRenderer = new DimensionRenderer();
      percentRenderer = new PercentRenderer();
    }
  }

  /**
   * Der Renderer zum rendern der ColorProperty
   *
   */
  class ColorRenderer
      extends JLabel
      implements TableCellRenderer {
    private static final long serialVersionUID = -8082302249546509283L;
    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean isBordered = true;

    public ColorRenderer(boolean isBordered) {
      this.isBordered = isBordered;
      setOpaque(true);
    }

    /**
     * Setzt die Zellenattribute.
     *
     * @param table JTable
     * @param color Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object color,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      setBackground( (Color) color);
      if (isBordered) {
        if (isSelected) {
          if (selectedBorder == null) {
            // Matte border of 2 pixels at top and bottom and 5 at the sides. Colors are read from
            // the table on first use and cached after that.
            selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
                table.getSelectionBackground());
          }
          setBorder(selectedBorder);
        }
        else {
          if (unselectedBorder == null) {
            unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
                table.getBackground());
          }
          setBorder(unselectedBorder);
        }
      }
      return this;
    }
  }

  /**
   * Der Renderer zum rendern der BooleanProperty
   *
   */
  class BooleanRenderer
      extends JCheckBox
      implements TableCellRenderer {
    private static final long serialVersionUID = 5637546057866747027L;

    public BooleanRenderer() {
      setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Setzt die Zellenattribute.
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {

      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      // A null value shows an unchecked box.
      setSelected( (value != null && ( (Boolean) value).booleanValue()));
      return this;
    }
  }

  /**
   * Der Renderer zum rendern der StringArrayProperty
   *
   */
  class StringArrayRenderer
      extends DefaultTableCellRenderer {
    private static final long serialVersionUID = -8785557648953560531L;

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
      // A String[] value holds the current choice at index 0 and the choices after it.
      // {"b","a","b","c"} shows "b". An empty array throws here, and PropertyCellRenderer then
      // falls back to its default renderer.
      return super.getTableCellRendererComponent(table, ((String[]) value)[0],
      isSelected, hasFocus, row, column);
    }
  }

  /**
   * Der Renderer zum rendern der DimensionProperty
   *
   */
  class DimensionRenderer
      extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 868306715865221982L;

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {

      return super.getTableCellRendererComponent(table,
        Integer.toString( (int) ( (Dimension) value).getWidth()) + ", "
         + Integer.toString( (int) ( (Dimension) value).getHeight()),
         isSelected, hasFocus, row, column);
    }
  }

  class PercentRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = -6880941574788220854L;
		public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      // getValue is multiplied by 100 for display, so a value of 0.5 shows "50.0 %".
      String strPercent = Double.toString(((Percent)value).getValue()*100.0);
      strPercent = strPercent + " %";
      return super.getTableCellRendererComponent(table, strPercent, isSelected, hasFocus, row, column);
    }
  }


  /**
   * Der ColorEditor kuemmert sich um das Editieren der Farbe
   *
   */
  class ColorEditor
      extends DefaultCellEditor {
    /**
     * Edits a Color through a button that opens the shared color chooser dialog.
     */
    private static final long serialVersionUID = -9078581157203329185L;
    Color currentColor = null;
    PropertyCellEditor propertyCellEditor;

    /**
     * Standard Konstruktor
     *
     * @param b
     */
    public ColorEditor(JButton b, PropertyCellEditor propertyCellEditor) {
      // The super constructor needs a concrete component; the button replaces it as
      // editorComponent right after.
      super(new JCheckBox()); //Checkbox zurck geben, Anpassung an Dialog
      editorComponent = b;
      setClickCountToStart(0);
      this.propertyCellEditor = propertyCellEditor;
      //Stop editing when the button is clicked
      b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireEditingStopped();
        }
      });
    }

    public void setCurrentColor(Color currentColor) {
      this.currentColor = currentColor;
    }

    /**
     * JTable registers itself only on the PropertyCellEditor it was handed, not on this inner
     * editor, so stopping has to be forwarded to the outer editor or the table never commits the
     * value. Every inner editor below forwards for the same reason.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }

    /**
     * Gibt den aktuellen Farbwert der Zelle zurueck
     *
     * @return Object aktueller Farbwert
     */
    public Object getCellEditorValue() {
      return currentColor;
    }

    /**
     * Gibt die render Komponente zurueck
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      ( (JButton) editorComponent).setText(value.toString());
      // The current color is reset from the cell each time editing starts. Cancelling the dialog
      // therefore returns the cell's own color.
      currentColor = ( (Color) value);
      return editorComponent;
    }
  }

  /**
   * Der BooleanEditor kuemmert sich darum das man einen selektierten Wert editieren
   * kann
   *
   *
   */
  class BooleanEditor
      extends DefaultCellEditor {
    /**
     * Edits a Boolean through a centered check box.
     */
    private static final long serialVersionUID = 608420626601812571L;
    JCheckBox checkBox;
    PropertyCellEditor propertyCellEditor;

    /**
     * Initialisiert eine neue Instanz.
     *
     * @param propertyCellEditor der uebergeordnete Zellen Editor.
     */
    public BooleanEditor(PropertyCellEditor propertyCellEditor) {
      super(new JCheckBox());
      setClickCountToStart(0);
      // getComponent returns the check box given to the super constructor.
      checkBox = (JCheckBox) this.getComponent();
      checkBox.setHorizontalAlignment(JLabel.CENTER);
      this.propertyCellEditor = propertyCellEditor;
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }
    /**
     * Gibt die Komponente welche den Editor imlementiert
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      if (isSelected) {
        checkBox.setForeground(table.getSelectionForeground());
        checkBox.setBackground(table.getSelectionBackground());
      }
      else {
        checkBox.setForeground(table.getForeground());
        checkBox.setBackground(table.getBackground());
      }
      // A null value starts the box unchecked.
      checkBox.setSelected( (value != null && ((Boolean) value).booleanValue()));
      return checkBox;
    }
  }

  /**
   * Der StringArrayEditor kuemmert sich darum das man einen selektierten Wert editieren
   * kann
   *
   *
   */
  class StringArrayEditor extends DefaultCellEditor {
    /**
     * Edits a String[] through a combo box that follows the index 0 selection rule.
     */
    private static final long serialVersionUID = -2174116113737191510L;
    PropertyCellEditor propertyCellEditor;
    JComboBox comboBox;
    private String[] strV;

     public StringArrayEditor(PropertyCellEditor propertyCellEditor) {
        super(new JComboBox());
        // Editing starts without a click count being needed.
        setClickCountToStart(0);
        comboBox = (JComboBox) this.getComponent();
        this.propertyCellEditor = propertyCellEditor;
     }
     /**
      * Benachrichtigt alle CellEditorListener.
      */
     protected void fireEditingStopped() {
       propertyCellEditor.fireEditingStopped();
     }
     /**
      * Liste an die Comboboks anhangen. Der aktuelle Wert ist stets auf Position 0
      * gespeichert
      *
      * @return Object
      */
     public Object getCellEditorValue() {
       // This writes into the same array the table holds in properties[row][1], so the stored
       // value changes before setValueAt runs. Index 0 takes the selection and indexes 1..n take
       // the items back, which fits because the items were filled from strV[1..].
       strV[0] = (String) comboBox.getSelectedItem();
       for (int i = 0; i < comboBox.getItemCount(); i++) {
         strV[i + 1] = (String) comboBox.getItemAt(i);
       }
       return strV;
     }

     /**
      * Gibt die Komponente welche den Editor imlementiert.
      * Die Comboboxliste wird mit den String-Werten aus dem Array gefuellt.
      * An Position 0 steht der Default Wert.
      *
      * @param table JTable
      * @param value Object
      * @param isSelected boolean
      * @param row int
      * @param column int
      * @return Component
      */
     public Component getTableCellEditorComponent(JTable table, Object
                                                  value,
                                                  boolean isSelected,
                                                  int row, int column) {
       comboBox.removeAllItems();
       strV = (String[]) value;
       for (int i = 1; i < strV.length; i++) {
         // The choices start at index 1; index 0 is only the selection.
         comboBox.addItem(strV[i]);
       }
       comboBox.setSelectedItem(strV[0]);
       return (JComboBox) this.getComponent();
     }
  }

  class IntegerCellEditor extends DefaultCellEditor {
    /**
     * Edits an Integer through a WholeNumberField.
     */
    private static final long serialVersionUID = 1277626639202682860L;
    PropertyCellEditor propertyCellEditor;
    WholeNumberField numberField;

    public IntegerCellEditor(WholeNumberField numberField,
                             PropertyCellEditor propertyCellEditor) {
      super(numberField);
      setClickCountToStart(0);
      this.propertyCellEditor = propertyCellEditor;
      this.numberField = numberField;
    }

    /**
     * Liefert den Wert als <code>Object</code>
     *
     * @return Object
     */
    public Object getCellEditorValue() {
      return new Integer(numberField.getValue());
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }
  }

  class DoubleCellEditor extends DefaultCellEditor {
    /**
     * Edits a Double through a DecimalField.
     */
    private static final long serialVersionUID = -1980163875174245326L;
    PropertyCellEditor propertyCellEditor;
    DecimalField numberField;

    public DoubleCellEditor(DecimalField numberField,
                             PropertyCellEditor propertyCellEditor) {
      super(numberField);
      setClickCountToStart(0);
      this.propertyCellEditor = propertyCellEditor;
      this.numberField = numberField;
    }

    /**
     * Liefert den Wert als <code>Object</code>
     *
     * @return Object
     */
    public Object getCellEditorValue() {
      return new Double(numberField.getDoubleValue());
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }
  }

  /**
   * Shares the decimal field and the forwarding with DoubleCellEditor, and returns a Float instead
   * of a Double.
   */
  class FloatCellEditor extends DoubleCellEditor {
    private static final long serialVersionUID = -8762688067598880803L;

    public FloatCellEditor(DecimalField numberField,
                             PropertyCellEditor propertyCellEditor) {
      super(numberField, propertyCellEditor);
    }

    /**
     * Liefert den Wert als <code>Object</code>
     *
     * @return Object
     */
    public Object getCellEditorValue() {
      return new Float(numberField.getFloatValue());
    }
  }

  class PercentEditor extends DefaultCellEditor {
    /**
     * Edits a Percent through a spinner.
     */
    private static final long serialVersionUID = 2775555370569278383L;
    PropertyCellEditor propertyCellEditor;
    JSpinner spinner = new JSpinner();

    public PercentEditor(PropertyCellEditor propertyCellEditor) {
      // The super constructor needs a component; the spinner is what is actually returned.
      super(new JTextField());
      setClickCountToStart(0);
      this.propertyCellEditor = propertyCellEditor;
      // Integer percent from 1 to 200 in steps of 1, starting at 100. A value of 150 becomes new
      // Percent(150).
      SpinnerNumberModel model = new SpinnerNumberModel(100, 1, 200, 1);
      spinner.setModel(model);
    }

    /**
     * Liefert den Wert als <code>Object</code>
     *
     * @return Object
     */
    public Object getCellEditorValue() {
      return new Percent(((Number)spinner.getValue()).intValue());
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }

    /**
     * Gibt die Komponente welche den Editor imlementiert.
     *
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      Percent percent = (Percent)value;
      spinner.setValue(new Integer(percent.getIntValue()));
      return spinner;
    }
  }

  class DimensionEditor extends DefaultCellEditor {
    /**
     * Edits a Dimension as text in the form width.height.
     */
    private static final long serialVersionUID = 5916217491335658567L;
    PropertyCellEditor propertyCellEditor;
    Dimension dimension;
    JTextField textfield = new JTextField();
    DecimalFormat format;

    public DimensionEditor(PropertyCellEditor propertyCellEditor) {
      super(new JTextField());
      try {
        setClickCountToStart(0);
        this.propertyCellEditor = propertyCellEditor;
        // The US locale fixes the separator to '.', which both the display and the parser use.
        textfield.setLocale(Locale.US);
        format = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
        format.setDecimalSeparatorAlwaysShown(true);
        format.setPositiveSuffix(" ");
        format.setMinimumFractionDigits(1);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * Liefert die Editor Komponente
     *
     * @return Component
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      try {
        dimension = (Dimension) value;
        // The text shows width and height joined by the separator, so 10 x 20 reads "10.20". The
        // renderer shows the same value as "10, 20".
        textfield.setText(
            dimension.width +
            String.valueOf(format.getDecimalFormatSymbols().getDecimalSeparator()) + dimension.height);
      }
      catch (Exception e) {}
      return textfield;
    }

    /**
     * The text is split on the US decimal separator, and the dimension is changed only if exactly
     * two integer tokens remain. "10.20" gives 10 x 20, "10..20" also gives 10 x 20 because empty
     * tokens are skipped, and "10.5.20" or "a.b" leave it unchanged. The Dimension is changed in
     * place, which is the same object the table stores.
     */
    public Object getCellEditorValue() {
      try {
        StringTokenizer tokenizer = new StringTokenizer(
            textfield.getText(),
            String.valueOf(format.getDecimalFormatSymbols().getDecimalSeparator()));
        if (tokenizer.countTokens() == 2) {
          dimension.setSize(
              Integer.parseInt(tokenizer.nextToken()),
              Integer.parseInt(tokenizer.nextToken()));
        }
      }
      catch (Exception e) {}
      return dimension;
    }

    /**
     * Benachrichtigt alle CellEditorListener.
     */
    protected void fireEditingStopped() {
      propertyCellEditor.fireEditingStopped();
    }
  }

  class DimensionEditor2 extends DefaultCellEditor {
  /**
   * Edits a Dimension through two spinners, one for width and one for height.
   */
  private static final long serialVersionUID = 3486130572774948620L;
  PropertyCellEditor propertyCellEditor;
  JPanel panel = new JPanel();
  java.awt.FlowLayout flowLayout = new FlowLayout();
  JSpinner xSpiner = new JSpinner();
  JSpinner ySpiner = new JSpinner();
  Dimension dimension;

  public DimensionEditor2(PropertyCellEditor propertyCellEditor) {
    super(new JTextField());
    try {
      setClickCountToStart(0);
      this.propertyCellEditor = propertyCellEditor;
      // Each spinner ranges from 1 to 999 in steps of 1.
      SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 999, 1);
      xSpiner.setModel(model);
      model = new SpinnerNumberModel(1, 1, 999, 1);
      ySpiner.setModel(model);
      flowLayout.setVgap(0);
      panel.setLayout(flowLayout);
      panel.add(xSpiner);
      panel.add(ySpiner);
      panel.setBackground(Color.WHITE);
      panel.setBorder(null);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Liefert die Editor Komponente
   *
   * @return Component
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {

      // The stored Dimension is changed in place on commit.
      dimension = (Dimension) value;
      xSpiner.setValue(new Integer(dimension.width));
      ySpiner.setValue(new Integer(dimension.height));
      return panel;
  }

  public Object getCellEditorValue() {
      dimension.setSize(
          ((Number)xSpiner.getValue()).intValue(),
          ((Number)ySpiner.getValue()).intValue());
    return dimension;
  }

  /**
   * Benachrichtigt alle CellEditorListener.
   */
  protected void fireEditingStopped() {
    propertyCellEditor.fireEditingStopped();
  }
}


  /********************** getter / setter *******************************/
  public void settextAreaVisible(boolean b) {
    // The text area is shared, so this affects whichever tab currently holds it.
    textArea.setVisible(b);
  }

  public boolean gettextAreaVisible() {
    return textArea.isVisible();
  }

  public void settextArea(String s) {
    textArea.setText(s);
  }
}

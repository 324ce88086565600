package PEui;

import java.util.ListResourceBundle;

/**
 * A PropertyList maintains a list of properties.  The interface specifies
 *   1)  arrays of the getProperties array for Key, Description, Value, and Permission
 *         properties and 
 *   2)  a listener Object to notify when one of the property values is altered.
 */
public interface PropertyList {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this
     * default header. Its elements can still be reassigned.
     */
    String[] _columnNames = {"Property", "Value"};

    /**
     * Setters and getters here are only declared; what each stores or returns depends on the
     * implementing class.
     */
    public void setName(String name);
    
    public String getName();
	   
    /**
   	 * For use by display routines, set the names of each column.
   	 */
    public void setColumnNames(String[] columnNames);

    public String[] getColumnNames();

    public String getColumnName(int columnNum);
    
    public int getSize();
    
    /**
     * Return the entire properties list as an Object array.
     */
    public Object[][] getProperties();

    /**
     * Set the property list directly.
     */
    public void setProperties(Object[][] myProperties);

    /**
     * Set the descriptions.
     */
    public void setPropertyKeyDescriptions(ListResourceBundle descriptions);

    /**
     * Get the descriptions.
     */
    public ListResourceBundle getPropertyKeyDescriptions();

    
    /**
     * Set the current read-only list.
     */
    public void setReadOnlyList(String[] readOnlyList);

    /**
     * Return true if the key at position row is a modifiable (read-write) property.
     */
    public boolean getPermission(int row);

    /**
     * Return the property key at position row.
     */
    public Object getPropertyKey(int row);

    /**
     * Return the property key description at position row.
     */
    public Object getPropertyKeyDescription(int row);
    
    /**
     * Return the actual property.
     */
    public Object getProperty(int row);
    
    /**
     * Return the actual property from the input object.
     */
    public Object getPropertyFromObject(Object key);

    /**
     * Set the listener object.
     */
    public void setListenerObject(Object listener);
    
    /**
     * Get the listener object.
     */
    public Object getListenerObject();
 
    /**
     * Update the master list.
     */
    public void applyProperties();
    
	/**
	 * Apply a single property value.
	 */
	public void applyProperty(final String name, final Object value);

};

package MDS.Nodes;

import MDS.GUI.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * This class maps two data structures to each other by a one-to-one ratio.  Putting an existing key again does not
 * add a second entry but overwrites the existing value.
 **/
public class TwoWayHashMap {
    
    /**This is the forward data structure.  It's just a dictionary related by a single key.
     */
    private HashMap map_one;
    
    /**
     * This is the other data structure.  It is the inverse data structure of map_one, mapping values back to keys.
     */
    private HashMap map_two;
    
    /** Creates a new instance of TwoWayHashMap */
    public TwoWayHashMap() {
        map_one = new HashMap();
        map_two = new HashMap();
    }
    
    
    /**
     * This method will remove elements from the data structure.  Elements are removed from both data structures that
     * compose this object.  The element contained within this object is removed from this data structure and then
     * return the value.
     * @param key This is the equivalent of a hashMap key.  This value will be used to do look ups on the data
     * structures.
     * @return This will return the object associated in this hashmap.  If no object is present then the return
     * value will be null.
     */
    public Object remove(Object key) {
        // map_two is keyed by value, so the value just removed from map_one is also the key of the
        // reverse entry that has to go.
        Object retVal = map_one.remove(key);
        map_two.remove(retVal);
        return retVal;
    }
    
    /**
     * This method will overwrite the values of a new entry if it already exists in the data structure.  If the key
     * value already exists then, this method will overwrite the original value with the new value and the new value
     * will be put in the map_two.
     * @param key The key to store.
     * @param value The value associated with the key.
     */
    public void put(Object key, Object value) {
        // This catches the previous value of the key in the map_one data structure.  If there is a value located here
        // then it only carries into the scope of this method only.  The value points to the second part of this
        // HashMap circuit.
        Object retVal = map_one.put(key, value);
        
        
        // Drop the old value's reverse entry so map_two never sends a replaced value back to this
        // key. For example, put(a,1) then put(a,2) leaves map_one {a=2} and map_two {2=a}.
        if(retVal != null) {
            // If the value is not null then, remove the old value from the inverse HashMap.
            map_two.remove(retVal);
        }
        
        // This runs after the removal so that putting the same pair twice still works. For
        // put(a,1) twice, the reverse entry 1=a is removed and then written again. A value held
        // by another key moves to this key: put(a,1) then put(b,1) leaves {b=1} and {1=b}.
        Object oldKey = map_two.put(value, key);
        if(oldKey != null && !oldKey.equals(key)) {
            map_one.remove(oldKey);
        }
    }
    
    /**
     * This method retrieves the value for a key from the data structure, and returns the value in the form of an object.
     * @param key The key that the value maps to.  The other value will be returned.
     * @return The value associated with the key.
     */
    public Object getByKey(Object key) {
        return map_one.get(key);
    }
    
    
    /**
     * This method will check for the presence of a key with respect to the two way data structure.
     * @param key A value to search for in the data structure.
     * @return A boolean response that will represent the presence or absence of an object in the key lookup.
     */
    public boolean containsKey(Object key) {
        // Presence is judged by a non-null value, so a key stored with a null value reports false.
        if(getByKey(key) != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * This method will check for the presence of a value with respect to the two way data structure.
     * @param value A value to search for in the data structure.
     * @return A boolean response that will represent the presence or absence of an object in the value lookup.
     */
    public boolean containsValue(Object value) {
        // Presence is judged by a non-null key, so a value stored under a null key reports false.
        if(getByValue(value) != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * This method retrieves the value from the data structure and returns the key in the form of a object.
     * @param value The value to use to search the data structure.  This value will return the key if it exists in the
     * data structures.
     * @return the key that is associated with this value.  If the value does not correspond to a key this this method
     * will return a null.
     */
    public Object getByValue(Object value) {
        return map_two.get(value);
    }
    
    /**
     * This method will return all of the values available in the class.
     * @return A complete list of all the values contained in the data structure.
     */
    public Object[] getValues() {
        // Get the values from one data structure.  Wrap that in a LinkedList.
        LinkedList col = new LinkedList(map_one.values());
        // Create an array to fill with object
        Object[] retVal = new Object[col.size()];
        // Retrieve information from the linkedList and spool out the data to an array.
        for(int i = 0; i < col.size(); i++) {
            // The order is the HashMap's iteration order, which is unspecified and can change as
            // entries are added.
            retVal[i] = col.get(i);
        }
        return retVal;
    }
    
    
    /**
     * This method is a toString override for this specific class.  The toString method will return a String that
     * represents the values stored in the data structure.  In this case the data structure is a HashMap so this toString
     * method will iterate over that object.
     * @return The information stored by the methods and the data structure is returned in string format.  This is
     * useful for visual inspection of the data stored inside this class.
     */
    @Override
    public String toString() {
        // Only the forward map is printed; the reverse map holds the same pairs turned around.
        return toString(map_one);
    }
    
    /**
     * This method is a utility method for this class.  This method is mainly used by the toString method.
     * @param map This is a Map to get iterated on to build a string that can be returned for printing purposes.
     * @return The information passed in the method will be returned and formatted in a string.  Indicating the state
     * of the values stored in the data structure.  You would call the toString method, and it will call this method
     * to get a string.  But you can use this for any map, and this method will do a decent job of printing out the
     * elements.
     */
    public String toString(Map map) {
        // An empty map yields just the two dashed lines.
        String retVal = "-----------------------------\n";
        Set keys = map.keySet();
        Iterator iter = keys.iterator();
        
        while(iter.hasNext()) {
            Object key = iter.next();
            // Each key is formatted through WindowManager.extendString, and its value is looked up
            // again in the same map.
            retVal += WindowManager.extendString(key.toString(),'0',9) + " | " + map.get(key) + '\n';
        }
        retVal += "-----------------------------\n";
        return retVal;
    }
}

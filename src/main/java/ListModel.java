/*
 * Holds a Vector of items and a current position, and notifies two listener groups kept in Job
 * objects. Only setPosition fires anything, passing the previous and new position to the selection
 * listeners even when the two are equal; no method in this class fires the change listeners.
 */
import java.util.Vector;

public class ListModel {
    
    private Vector items;
    private Job changeListeners = new Job();
    private Job selectionListeners = new Job();
    private int position = 0;
    
    public Object itemAt(int index) {
        // An out-of-range index returns null instead of throwing, so null may mean a bad index or
        // a stored null.
        if (index < count() && index >= 0) {
            return items.elementAt(index);
        }
        return null;
    }

    public int count() {
        return items.size();
    }
    
    /**
     * Getter for property position.
     * @return Value of property position.
     */
    public int getPosition() {
        return position;
    }
    
    /**
     * Setter for property position.
     * @param position New value of property position.
     */
    public void setPosition(int position) {
        // The old value is saved before being overwritten so listeners get both; position is not
        // checked against count.
        int last = this.position;
        this.position = position;
        selectionListeners.fire(last, this.position);
    }
    
    public void addChangeListener(Span listener) {
        changeListeners.add(listener);
    }
    
    public void removeChangeListener(Span listener) {
        changeListeners.remove(listener);
    }
    
    public void addSelectionListener(Region listener) {
        selectionListeners.add(listener);
    }
    
    public void removeSelectionListener(Region listener) {
        selectionListeners.remove(listener);
    }
    
    public ListModel() {
        items = new Vector();
    }
    
    public ListModel(Vector items) {
        // The given Vector is stored by reference, so later changes to it show through itemAt and
        // count.
        this.items = items;
    }   
}

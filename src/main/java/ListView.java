/**
 * A list of the model's items, each shown by a cell of the caller's CellProvider.
 */
public class ListView extends Cell {

    private ListModel model;
    private CellProvider provider;
    /**
     * Starts at 0.
     */
    private int itemSpacing;

    public ListView(ListModel model, CellProvider provider) {
        this.model = model;
        this.provider = provider;
    }

    public ListModel getModel() {
        return model;
    }

    public CellProvider getProvider() {
        return provider;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected Size calcPreferredSize() {
        // Measured by the renderer on every call. The provider's getFallback may return null, as
        // the example's does.
        return Toolkit.getInstance().getRenderer().measureListView(this);
    }
}

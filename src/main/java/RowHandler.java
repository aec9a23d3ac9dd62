/**
 * Wraps any object and returns it raw, or as an Element when it is one.
 */
public final class RowHandler {
   
   private Object value;
   public RowHandler(Object object) {
      value = object;
   }
   /**
    * The offset argument is ignored; the result matches the one-argument constructor.
    */
   public RowHandler(Object object, int offset) {
      value = object;
   }
   public final Object getValue() {
      return value;
   }
   public final Element asElement() {
      if (value instanceof Element)
         return (Element)value;
      // Gives null when value is not an Element, including when value is null.
      return null;
   }
}

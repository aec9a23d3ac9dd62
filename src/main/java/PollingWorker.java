import java.util.Vector;

final class PollingWorker implements Observer, Runnable {
   
   private boolean started;
   private boolean stopped;
   
   public final boolean process() {
      final Backend s = (Backend) null;
      
      if (!started) {
         s.start(null, null);
         s.init();
         
         started = true;
         
         if (LayoutContainer.getQueue(null) == null) {
            LayoutContainer.setQueue(null, new Vector());
         }
         LayoutContainer.getQueue(null).addElement(this);
      }
      
      boolean result;
      if (!(result = s.poll())) {
      	LayoutContainer.getQueue(null).removeElement(this);
         	release();
      }       
      return result;
   }
   
   public final void release() {     
      ((Layout2) null).remove(this);
      ((Cell)null).attach((LayoutContainer) null);
      ((LayoutContainer)null).swap((Cell) null, (Cell)null);
      ((Backend) null).shutdown();
      if (LayoutContainer.getQueue(null).size() == 0) {
      	((Layout2) null).dispose();
      }
      stopped = true;
   }
   
   public final void handle(Widget e) {
      ((Backend) null).handle(e);
   }
   
   public final void run() {
      while (!stopped) {
         try {
            Thread.sleep(10);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }
}

/*
 * Drives a Backend through swapping two Cells in a LayoutContainer, with process called
 * repeatedly. The first call starts and initialises the backend and adds this worker to the
 * container's queue; every call then polls, and when poll returns false the worker leaves the
 * queue and release swaps the cells, shuts the backend down and, if the queue is empty,
 * revalidates the form. run sleeps in a loop until release sets stopped.
 */
import java.util.Vector;

final class PollingWorker implements Observer, Runnable {
   
   private boolean started;
   private boolean stopped;
   private final LayoutContainer container;
   private final Cell current;
   private final Cell next;
   private final Backend backend;

   PollingWorker(LayoutContainer container, Cell current, Cell next, Backend backend) {
      this.container = container;
      this.current = current;
      this.next = next;
      this.backend = backend;
   }
   
   public final boolean process() {
      if (!started) {
         backend.start(current, next);
         backend.init();
         
         started = true;
         
         // The queue is created on first use and shared by all workers on this container.
         if (LayoutContainer.getQueue(container) == null) {
            LayoutContainer.setQueue(container, new Vector());
         }
         LayoutContainer.getQueue(container).addElement(this);
      }
      
      boolean result;
      if (!(result = backend.poll())) {
      	LayoutContainer.getQueue(container).removeElement(this);
         	release();
      }       
      return result;
   }
   
   public final void release() {     
      container.getForm().remove(this);
      next.attach(null);
      container.swap(current, next);
      backend.shutdown();
      // Revalidation waits until the last worker in this container's queue has finished.
      if (LayoutContainer.getQueue(container).size() == 0) {
      	container.getForm().revalidate();
      }
      stopped = true;
   }
   
   public final void handle(Widget e) {
      backend.handle(e);
   }
   
   public final void run() {
      while (!stopped) {
         try {
            // stopped is checked every 10 ms.
            Thread.sleep(10);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }
}

/**
 * Returns a new RendererImpl from each call to create.
 */
public final class GraphicsFactory {

  private static GraphicsFactory instance = new GraphicsFactory();

  protected GraphicsFactory() {
  }

  public static Renderer create() {
    return new RendererImpl();
  }
}

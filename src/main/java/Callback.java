public interface Callback {
  public void handle(String method, Arguments response);
}

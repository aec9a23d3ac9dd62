/**
 * Told a selection's last and new position, as Job.processRegions passes them.
 */
public interface Region {
  public void onSelect(int last, int position);
}

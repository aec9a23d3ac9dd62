/*
 * Bitmap font that draws text by painting slices of one glyph strip image; glyphChars maps each
 * character to an index into the offsets and advances arrays. The constructor keeps only the
 * strip's red channel, moved into the alpha bits, giving an alpha mask with no color. applyColor
 * fills the color bits with the widget's color and keeps recolored buffers in a table of weak
 * references keyed by color. drawChars shapes text when the platform asks for it, recolors, then
 * narrows the clip to each glyph's advance and paints the strip shifted by that glyph's offset,
 * restoring the saved clip after each glyph.
 */
import java.lang.ref.WeakReference;
import java.util.Hashtable;

final class FontStyle extends Fill {
    
    /**
     * Maps an Integer color to a WeakReference to the Dimension recolored for it; once it holds
     * more than 20 entries, one arbitrary key is removed.
     */
    private Hashtable cache = new Hashtable();  
    private String glyphChars;
    private int color;
    private Dimension buffer;
    private int[] offsets;
    private int[] advances;
    private int width;
    private int height;
    /**
     * Weak handle on the pixel array, so getPixels can rebuild it from buffer after it is
     * collected.
     */
    private WeakReference cachedPixels;
    
    private int[] getPixels() {
        int[] pixels;
        // Hands back the cached array itself, so callers that write into it, such as applyColor
        // and brighten, change the shared copy.
        if (cachedPixels != null && (pixels = (int[]) cachedPixels.get()) != null) {
            return pixels;
        }
        pixels = buffer.toPixels();
        cachedPixels = new WeakReference(pixels);
        return pixels;
    }
    
    public FontStyle(Dimension glyphs, int[] offsets, int[] advances, String glyphChars) {
        this.offsets = offsets;
        this.advances = advances;
        this.glyphChars = glyphChars;
        this.width = glyphs.getWidth();
        this.height = glyphs.getHeight();
        int[] pixels = new int[width * height];
        glyphs.getRGB(pixels, 0, 0, 0, width, height);
        for (int i=0; i<pixels.length; i++) {
            // E.g. 0x00AB1234 becomes 0xAB000000: the red byte turns into alpha and the color bits
            // are cleared.
            pixels[i] = (pixels[i] & 0xFF0000) << 8; 
        }
        
        buffer = Dimension.fromPixels(pixels, width, height);      
        cachedPixels = new WeakReference(pixels);
    }
    
    public final int charWidth(char ch) {
        // Characters missing from glyphChars measure zero and are skipped when drawn.
        int index = glyphChars.indexOf(ch);
        if (index < 0) {
            return 0;
        }
        return advances[index];
    }

    public final int getHeight() {
        return height;
    }
    
    private void applyColor(Widget g) {
        int color = g.getColor();
        // Recolors only when the color changes; the current buffer is first stored under the old
        // color if that color has no entry yet.
        if (color != this.color) {
            Integer current = new Integer(this.color);
            Integer next = new Integer(color);
            if (cache.get(current) == null) {
                cache.put(current, new WeakReference(buffer));
            }
            
            this.color = color;            
            boolean found = false;
            Dimension cached;
            WeakReference ref;
            if ((ref = (WeakReference) this.cache.get(next)) != null) {
                if ((cached = (Dimension) ref.get()) != null) {
                    found = true;
                    this.buffer = cached;
                    // A hit still trims a table of more than 20 entries; Hashtable key order is
                    // unspecified, so the removed entry is arbitrary.
                    if (this.cache.size() > 20) {
                        this.cache.remove(this.cache.keys().nextElement());
                    }
                } else {
                    // An entry whose buffer was collected is dropped, and the buffer is rebuilt
                    // below.
                    this.cache.remove(next);
                }
            }
           
            if (!found) {
               if (this.cache.size() > 20) {
                    this.cache.remove(this.cache.keys().nextElement());
               }
               // Dropping alpha lets the mask's own alpha survive the OR below; e.g. color
               // 0xFF336699 becomes 0x336699, and a pixel 0x80000000 becomes 0x80336699.
               this.color = color & 0x00FFFFFF;
               int[] colors = getPixels();
               for (int i=0; i<colors.length; i++) {
                  colors[i] = this.color | colors[i] & ~0x00FFFFFF;        
               }
               buffer = Dimension.fromPixels(colors, width, height);
            }
        }
    }
    
    public final void brighten(byte factor) {
        final int[] pixels = getPixels();
        for (int i=0; i<pixels.length; i++) {            
            int alpha;
            // Fully transparent pixels stay as they are; any other pixel gets its alpha raised by
            // factor, capped at 255, and takes the current color, e.g. alpha 0x80 with factor 16
            // gives 0x90.
            if ((alpha = pixels[i] >>> 24) != 0) {
                pixels[i] = (Math.min(alpha + factor, 255) << 24) & 0xFF000000 | this.color;
            }
        }
    }
    
    // the offset argument is not applied; drawing always starts at the first character
    final void drawChars(Widget g, char[] characters, int offset, int length, int x, int y) { 
        final Platform platform = Platform.getInstance();
        
        if (platform.usesShaping()) {
            for (int i=0; i<length; i++) {
                if (platform.needsShaping(characters[i])) {
                    // Once any character needs shaping, the first length characters are shaped as
                    // one string; the result can differ in length, so both the array and length
                    // are replaced.
                    String expanded = platform.shape(new String(characters, 0, length));
                    characters = expanded.toCharArray();
                    length = expanded.length();
                    break;
                }
            }
        }
        
        applyColor(g);
        int offX = g.getClipX();
        int offY = g.getClipY();
        int offWidth = g.getClipWidth();
        int offHeight = g.getClipHeight();
        
        // Returns when the text row lies wholly above or below the clip; horizontal clipping is
        // left to the per-glyph clip below.
        if (offY > y+height || offY+offHeight < y) {
            return;
        }
        
        char ch;
        int index;
        for (int i=0; i<length; i++) {
            ch = characters[i];
            if ((index = glyphChars.indexOf(ch)) >= 0) {
                // clipRect intersects the current clip with this glyph's cell, so only one advance
                // width of the strip shows.
                g.clipRect(x, y, advances[index], height);
                if (g.getClipWidth() > 0 && g.getClipHeight() > 0) { 
                    // Shifting left by the glyph's offset brings that glyph's column of the strip
                    // to x.
                    g.paint(buffer, x - offsets[index], y);
                }
                x += advances[index];
                // Restoring the saved clip keeps one glyph's narrowed clip from shrinking the
                // next.
                g.setClip(offX, offY, offWidth, offHeight);
            }
        }
     
    }
      
    public final int measure(char[] characters, int offset, int length) {
        int width = 0;
        for (int i=0; i<length; i++) {
            // Sums the advances of characters offset through offset + length - 1, so the caller
            // must keep that range inside the array.
            width += charWidth(characters[i+offset]);
        }
        return width;
    }
    
    public final int substringWidth(String characters, int offset, int length) {
        return measure(characters.toCharArray(), offset, length);
    }
    
    public final int stringWidth(String characters) {
        // Both null and the empty string measure 0.
        return characters == null ? 0 : characters.length() == 0 ? 0 :  substringWidth(characters, 0, characters.length());
    }
    
    public final int getAscent() {
        // Ascent, descent and leading all report zero; getHeight gives the full line height.
        return 0;
    }
    
    public final int getDescent() {
        return 0;
    }
    
    public final int getLeading() {
        return 0;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o.getClass() == this.getClass()) {
            FontStyle font = (FontStyle) o;
            if (glyphChars.equals(font.glyphChars)) {
                // Equality compares glyphChars and offsets only; advances, color and pixels are
                // ignored.
                for (int i=0; i<offsets.length; i++) {
                    if (offsets[i] != font.offsets[i]) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        } 
    }
}

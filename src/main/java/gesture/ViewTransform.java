/*
 * Plain pan-and-zoom state; zoom starts at 1 with no offset.
 */
package gesture;

public class ViewTransform {
    public float zoom = 1.0f;
    // 水平和垂直的偏移量
    public float offsetX = 0;
    public float offsetY = 0;
}

package gesture;

/**
 * What a frame is drawn with; the gallery renderers only hand it on to their meshes.
 */
public class DrawParams {
}

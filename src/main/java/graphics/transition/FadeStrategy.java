/*
 * Produces an AlphaRange for a progress fraction inside the start-to-end window.
 */
package graphics.transition;

interface FadeStrategy {
   AlphaRange create(float fraction, float start, float end);
}

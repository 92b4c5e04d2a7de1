/*
 * Maps a fade mode and an entering flag to one of four shared FadeStrategy instances. Each
 * strategy turns a progress fraction within a window into start and end alpha values.
 */
package graphics.transition;

abstract class FadeModes {
   private static final FadeStrategy fadeIn = new FadeStrategy() {
      public AlphaRange create(float fraction, float start, float end) {
         // Fade in holds the start alpha at 255 while the end alpha rises from 0 to 255 over the
         // window, with the reverse flag set.
         return AlphaRange.createTransparent(255, FadeGeometry.lerpInt(0, 255, start, end, fraction));
      }
   };
   private static final FadeStrategy fadeOut = new FadeStrategy() {
      public AlphaRange create(float fraction, float start, float end) {
         return AlphaRange.createOpaque(FadeGeometry.lerpInt(255, 0, start, end, fraction), 255);
      }
   };
   private static final FadeStrategy crossFade = new FadeStrategy() {
      public AlphaRange create(float fraction, float start, float end) {
         // In a cross fade, the start alpha falls and the end alpha rises over the same window;
         // halfway through, both are 127.
         return AlphaRange.createOpaque(FadeGeometry.lerpInt(255, 0, start, end, fraction), FadeGeometry.lerpInt(0, 255, start, end, fraction));
      }
   };
   private static final FadeStrategy delayedCrossFade = new FadeStrategy() {
      public AlphaRange create(float fraction, float start, float end) {
         // The start alpha fades out over the first 35% of the window and the end alpha fades in
         // over the rest. For a window of 0 to 1, at 0.35 the start alpha is 0 and the end alpha
         // begins rising.
         float midpoint = start + (end - start) * 0.35F;
         return AlphaRange.createOpaque(FadeGeometry.lerpInt(255, 0, start, midpoint, fraction), FadeGeometry.lerpInt(0, 255, midpoint, end, fraction));
      }
   };

   /**
    * Modes 0 and 1 swap fade in and fade out depending on entering. Modes 2 and 3 ignore the flag,
    * and any other value throws.
    */
   static FadeStrategy forMode(int mode, boolean entering) {
      switch (mode) {
         case 0:
            if (entering) {
               return fadeIn;
            }

            return fadeOut;

         case 1:
            if (entering) {
               return fadeOut;
            }

            return fadeIn;

         case 2:
            return crossFade;

         case 3:
            return delayedCrossFade;
         default:
            StringBuilder message = new StringBuilder();
            message.append("Invalid fade mode: ");
            message.append(mode);
            throw new IllegalArgumentException(message.toString());
      }
   }
}

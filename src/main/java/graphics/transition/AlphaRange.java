/*
 * Immutable pair of alpha values, from and to, plus a reverse flag that only createTransparent
 * sets to true. FadeModes fills from and to with values in 0 to 255.
 */
package graphics.transition;

class AlphaRange {
   final int from;
   final boolean reverse;
   final int to;

   private AlphaRange(int from, int to, boolean reverse) {
      this.from = from;
      this.to = to;
      this.reverse = reverse;
   }

   static AlphaRange createOpaque(int from, int to) {
      return new AlphaRange(from, to, false);
   }

   static AlphaRange createTransparent(int from, int to) {
      return new AlphaRange(from, to, true);
   }
}

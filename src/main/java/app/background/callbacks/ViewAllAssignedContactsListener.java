package app.background.callbacks;

public final class ViewAllAssignedContactsListener implements c.b_2 {
   public final ViewAllAssignedContactsBase owner;

   public ViewAllAssignedContactsListener(ViewAllAssignedContactsBase owner) {
      this.owner = owner;
   }

   /**
    * Forwards to owner.inject(), which ignores every call after the first.
    */
   @Override
   public final void a() {
      this.owner.inject();
   }
}

package app.background.callbacks;

public final class AssignContactsBackgroundListener implements c.b_2 {
   public final AssignContactsBackgroundBase owner;

   public AssignContactsBackgroundListener(AssignContactsBackgroundBase owner) {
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

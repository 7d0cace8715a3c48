/*
 * A single shared chat popup that wraps a text field, with an OK command and a Delete/Close
 * command. gI creates it on first use, and initChatTextField must run before keyPressed or
 * startChat because both write right.caption. Once shown, keys go to tfChat. OK (8000) passes the
 * text to parentScreen.onChatFromMe and empties the field, and update does the same when a touch
 * text box closes. Delete (8001) clears the field, or hides the popup if it was already empty.
 */
package nro;

import main.GameCanvas;

public final class ChatTextField implements IActionListener {
   private static ChatTextField instance;
   public TField tfChat;
   public boolean isShow = false;
   public IChatable parentScreen;
   private long lastChatTime = 0L;
   public Command left;
   public Command right;
   public Command center = null;
   private int x;
   private int y;
   private int w;
   private int h;
   public String to;
   public String strChat;
   /**
    * Sizes the field to the screen width minus 32, capped at 250, then centres it. For example, a
    * 480-wide screen gives 448, which is capped to 250, so x = 240 - 125 = 115.
    */
   public ChatTextField() {
      this.strChat = mResources.CHAT + " ";
      this.tfChat = new TField();
      this.tfChat.name = mResources.CHAT;
      this.tfChat.width = GameCanvas.w - 32;
      if(this.tfChat.width > 250)
         this.tfChat.width = 250;
      this.tfChat.height = mScreen.ITEM_HEIGHT + 2;
      this.tfChat.x = GameCanvas.w / 2 - this.tfChat.width / 2;
      this.tfChat.isFocus = true;
      this.tfChat.setMaxTextLenght(80);
   }
   public final void initChatTextField() {
      this.left = new Command(mResources.OK, this, 8000, null, 1, GameCanvas.h - mScreen.cmdH + 1);
      this.right = new Command(mResources.DELETE, this, 8001, null, GameCanvas.w - 70, GameCanvas.h - mScreen.cmdH + 1);
      this.center = null;
      // The popup frame is 28 wider and 26 taller than the field, and sits 18 above it.
      this.w = this.tfChat.width + 28;
      this.h = this.tfChat.height + 26;
      this.x = GameCanvas.w / 2 - this.w / 2;
      this.y = this.tfChat.y - 18;
      if(this.w > 320)
         this.w = 320;
      this.left.x = this.x;
      this.right.x = this.x + this.w - 68;
      // Touch screens get a taller frame raised 20 higher. The two 68-wide buttons sit centred
      // near the bottom with a 10-pixel gap between them.
      if(GameCanvas.isTouch) {
         this.tfChat.y -= 5;
         this.y -= 20;
         this.h += 30;
         this.left.x = GameCanvas.w / 2 - 68 - 5;
         this.right.x = GameCanvas.w / 2 + 5;
         this.left.y = GameCanvas.h - 30;
         this.right.y = GameCanvas.h - 30;
      }
   }
   public static ChatTextField gI() {
      // The instance is built on the first call, and every later call returns that same object.
      return instance == null?(instance = new ChatTextField()):instance;
   }
   public final void keyPressed(int key) {
      if(this.isShow)
         this.tfChat.keyPressed(key);
      // Keeps the right button caption in step with what 8001 will do: Close when the field is
      // empty, Delete otherwise.
      if(this.tfChat.getText().equals(""))
         this.right.caption = mResources.CLOSE;
      else
         this.right.caption = mResources.DELETE;
   }
   /**
    * Leaves parentScreen as it was. The popup opens only when no dialog is showing.
    */
   public void startChat(String to) {
      this.right.caption = mResources.CLOSE;
      this.to = to;
      if(GameCanvas.currentDialog == null) {
         this.isShow = true;
         if(GameCanvas.isTouch)
            this.tfChat.doChangeToTextBox();
      }
   }
   /**
    * The key is typed first, and the popup opens only if that key produced text and no dialog is
    * up.
    */
   public void startChat(int key, IChatable parentScreen, String to) {
      this.right.caption = mResources.CLOSE;
      this.to = to;
      this.tfChat.keyPressed(key);
      if(!this.tfChat.getText().equals("") && GameCanvas.currentDialog == null) {
         this.parentScreen = parentScreen;
         this.isShow = true;
      }
   }
   public void update() {
      if(this.isShow) {
         // Client types 5 and 3 skip both updating and painting the field.
         if(mSystem.clientTypec != 5 && mSystem.clientTypec != 3)
            this.tfChat.update();
         if(this.tfChat.isTextBoxClosed) {
            this.tfChat.isTextBoxClosed = false;
            this.parentScreen.onChatFromMe(this.tfChat.getText(), this.to);
            this.tfChat.setText("");
            this.right.caption = mResources.CLOSE;
         }

      }
   }

   public void paint(mGraphics g) {
      if(this.isShow && mSystem.clientTypec != 5 && mSystem.clientTypec != 3) {
         PopUp.paintPopUp(g, this.x, this.y, this.w, this.h, -1, true);
         mFont.tahoma_7b_green2.drawString(g, this.strChat + this.to, this.tfChat.x, this.tfChat.y - (GameCanvas.isTouch?17:12), mFont.LEFT);
         Paint.paintCmdBar(g, this.left, this.center, this.right);
         this.tfChat.paint(g);
      }
   }

   /**
    * These ids match the ones given to left (8000) and right (8001) in initChatTextField.
    */
   public void perform(int idAction, Object p) {
      switch(idAction) {
      case 8000:
         Res.outz("perform chat 1");
         if(this.parentScreen != null) {
            long now = System.currentTimeMillis();
            // ignore messages sent less than a second apart
            if(now - this.lastChatTime < 1000L)
               return;

            // The send time is updated only when a message goes through. For example, a send at
            // 5000 followed by a press at 5600 is dropped, and lastChatTime stays 5000.
            this.lastChatTime = now;
            this.parentScreen.onChatFromMe(this.tfChat.getText(), this.to);
            this.tfChat.setText("");
            this.right.caption = mResources.CLOSE;
         }
         break;
      case 8001:
         Res.outz("perform chat 2");
         // The popup closes only when the field was already empty; otherwise this press just
         // clears the text.
         if(this.tfChat.getText().equals("")) {
            this.isShow = false;
            this.parentScreen.onCancelChat();
         }

         this.tfChat.clear();
      }

   }
}

/*
 * When run, closes the ShopScreen taken from the dialog it was built with.
 */
package unnamed;

final class CloseAction
  implements Action
{
	private Dialog dialog;

	CloseAction(Dialog dialog)
	{
		this.dialog = dialog;
	}

	public final void run()
	{
		ShopScreen screen = Dialog.getScreen(this.dialog);
		screen.close();
	}
}

/*
 * Pairs an option template with a number and shows it in place of "#" in the template name.
 */
package nro;

public final class ItemOption {

	public ItemOptionTemplate optionTemplate;
	public int param;
	public byte active;

	public ItemOption() {
	}

	public ItemOption(int templateID, int param) {
		// Ids 22 and 23 become 6 and 7 with param times 1000, so (22, 5) gives template 6 and
		// param 5000.
		if (templateID == 22) {
			templateID = 6;
			param *= 1000;
		}

		if (templateID == 23) {
			templateID = 7;
			param *= 1000;
		}
		this.param = param;
		optionTemplate = GameScr.gI().iot[templateID];
	}

	public String getOptionString() {
		return NinjaUtil.replace(optionTemplate.name, "#", String.valueOf(param));
	}
}

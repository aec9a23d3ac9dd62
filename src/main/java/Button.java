/**
 * A focusable, interactive label that tracks a three-way press state and turns key, touch and
 * pointer input into action events. Input handlers call enterPressed and then exitPressed, and the
 * release step repaints and fires the listeners. The state field decides which skin resolveSkin
 * returns and which arguments getArguments returns. While pressed, those arguments are a separate
 * press set that is created on first use.
 */
public final class Button extends Label {
	private Job listeners = new Job();
	// 0 = released, 1 = pressed, 2 = neutral
	private int state = 2;
	private Bg primarySkin;
	private Bg altSkin;
	private Element owner;
	private Arguments pressedArguments;

	public Button() {
		this("");
	}

	public Button(String text) {
		this(text, null);
	}

	private Button(String text, Bg bg) {
		super(text);
		setStyleClass("Button");
		setInteractive(true);
		setBaseSkin(bg);
		primarySkin = bg;
		altSkin = bg;
	}

	final void onDeactivate() {
		super.onDeactivate();
		state = 0;
	}

	final void onActivate() {
		super.onActivate();
		state = 2;
	}

	public final Bg getPrimarySkin() {
		return primarySkin;
	}

	public final Bg getAltSkin() {
		return altSkin;
	}

	final void notifyStateChanged() {
		super.notifyStateChanged();
		Form form;
		// Only a dynamic skin needs the form to redraw this button on a state change, and only
		// when the button is in a form.
		if ((primarySkin != null && primarySkin.isDynamic() || altSkin != null && altSkin.isDynamic())
				&& (form = getForm()) != null) form.invalidate(this);
	}

	public final void addListener(Rows listener) {
		listeners.add(listener);
	}

	public final Bg resolveSkin() {
		Bg retval = null;
		// Released uses altSkin and pressed uses primarySkin, and each falls back to the base skin
		// when null. Both constructors pass null, so all three states give the base skin until
		// other skins are set.
		switch (this.state) {
			case 0: {
				retval = altSkin;
				if(retval==null){
					retval = getBaseSkin();
				}
				break;
			}
			case 1: {
			    retval = primarySkin;
				if(retval==null){
					retval = getBaseSkin();
				}
			    break;
			}
			case 2: {
			    retval = getBaseSkin();
			    break;
			}
			default:
				break;
		}
		return retval;
	}

	final void fireActionEvent() {
		super.fireActionEvent();
		// With an owner, listeners get a handler that wraps the owner instead of this button, and
		// the form activates the owner.
		if (owner != null) {
			listeners.fire(new RowHandler(owner));
			Form form;
			if ((form = getForm()) != null) form.activate(owner);
			return;
		}
		listeners.fire(new RowHandler(this));
	}

	final void enterPressed() {
		if (isEnabled()) {
			this.state = 1;
			repaint();
		}
	}

	final void exitPressed() {
		if (isEnabled()) {
			// The button repaints as released before firing, and a disabled button neither changes
			// state nor fires.
			this.state = 0;
			repaint();
			fireActionEvent();
		}
	}

	public final void onKeyDown(int keyCode) {
		if (Platform.getInstance().getAction(keyCode) == 8) {
			enterPressed();
		}
	}

	public final void onKeyUp(int keyCode) {
		if (Platform.getInstance().getAction(keyCode) == 8) exitPressed();
	}
	public final void onKeyRepeat(int keyCode) {}
	protected final void onPointerReset() {
		// The button runs a full press and release in one call, so an enabled button fires once.
		enterPressed();
		exitPressed();
	}
	protected final boolean isFocusable() {
		return true;
	}
	public final void onRangeStart(int[] array, int[] array2) {
		repaint();
	}
	public final void onRangeEnd(int[] array, int[] array2) {
		repaint();
	}
	public final void onTouchDown(int x, int y) {
		requestFocus();
		setHovered(false);
		enterPressed();
	}
	public final void onTouchUp(int x, int y) {
		exitPressed();
	}
	protected final void onEnabled() {
		if (isEnabled()) {
			this.state = 0;
			repaint();
		}
	}

	public final void paint(Widget g) {
		Toolkit.getInstance().getRenderer().paintCell(g, this);
	}
	protected final Size calcPreferredSize() {
		return Toolkit.getInstance().getRenderer().measureCell(this);
	}
	protected final Bounds getPressFrame() {
		return getArguments().getFrame();
	}
	public final void setPressedArguments(Arguments pressedArguments) {
		// The old set is detached before it is replaced, and a new set that has no handler gets
		// one bound to this button.
		if (this.pressedArguments != null) {
			this.pressedArguments.detach(this);
		}
		this.pressedArguments = pressedArguments;
		this.pressedArguments.attach(this);
		if (this.pressedArguments.getHandler() == null) {
			this.pressedArguments.setHandler(new ActionHandler(this));
		}
		setInteractive(true);
		notifyStateChanged();
	}
	public final Arguments getArguments() {
		if (this.state == 1) {
			// The press set is built from this button's style class, attached and given a handler
			// on first use while pressed, then reused.
			if (this.pressedArguments == null) {
				pressedArguments = Toolkit.getInstance()
						.createArguments(getStyleClass(), "press");
				this.pressedArguments.attach(this);
				if (this.pressedArguments.getHandler() == null) this.pressedArguments.setHandler(new ActionHandler(this));
			}
			return this.pressedArguments;
		}
		return super.getArguments();
	}

	public final Element getOwner() {
		return owner;
	}
}

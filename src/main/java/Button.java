public final class Button extends Label {
	private Job listeners = new Job();
	// 0 = released, 1 = pressed, 2 = neutral
	private int state = 2;
	private Bg primarySkin;
	private Bg altSkin;
	private Element owner;
	private Arguments pressAction;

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
		Form bindingLayout;
		if ((primarySkin != null && primarySkin.isDynamic() || altSkin != null && altSkin.isDynamic())
				&& (bindingLayout = getLayout()) != null) bindingLayout.invalidate((Observer) this);
	}

	public final void addListener(Rows skinRefreshListener) {
		listeners.add(skinRefreshListener);
	}

	public final Bg resolveSkin() {
		Bg retval = null;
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

	final void updateSkin() {
		super.updateSkin();
		if (owner != null) {
			listeners.fire(new RowHandler(owner));
			Form main;
			if ((main = getLayout()) != null) main.activate(owner);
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
			this.state = 0;
			repaint();
			updateSkin();
		}
	}

	public final void onKeyDown(int i) {
		if (Platform.getInstance().getAction(i) == 8) {
			enterPressed();
		}
	}

	public final void onKeyUp(int i) {
		if (Platform.getInstance().getAction(i) == 8) exitPressed();
	}
	public final void onKeyRepeat(int i) {}
	protected final void onPointerReset() {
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

	public final void bindRenderer(Widget renderParent) {
		Toolkit.getInstance().getRenderer().paintCell(renderParent, this);
	}
	protected final Size createPeer() {
		return Toolkit.getInstance().getRenderer().measureCell(this);
	}
	protected final Bounds getPressFrame() {
		return getPressAction().getFrame();
	}
	public final void setPressAction(Arguments pressAction) {
		if (this.pressAction != null) {
			this.pressAction.detach(this);
		}
		this.pressAction = pressAction;
		this.pressAction.attach(this);
		if (this.pressAction.getHandler() == null) {
			this.pressAction.setHandler(new ActionHandler(this));
		}
		setInteractive(true);
		notifyStateChanged();
	}
	public final Arguments getPressAction() {
		if (this.state == 1) {
			if (this.pressAction == null) {
				pressAction = Toolkit.getInstance()
						.createAction(getStyleClass(), "press");
				this.pressAction.attach(this);
				if (this.pressAction.getHandler() == null) this.pressAction.setHandler(new ActionHandler(this));
			}
			return this.pressAction;
		}
		return super.getPressAction();
	}

	public final Element getOwner() {
		return owner;
	}
}

/*
 * Builds a form row on top of ValueControl: an HBox holding a toggle icon at index 0, then the
 * title label, then whatever nodes are added afterwards. A children listener records those added
 * nodes so that clicking the icon can swap them out for a placeholder and later reinsert them at
 * index 2. The expanded flag drives binding.setEnabled, and the checked flag drives icon
 * visibility and, in refresh, binding.setDirty. Validation text goes into a lazily created
 * messageLabel appended to the box. When that text measures wider than 170, a shared wrapping
 * tooltip shows it in full, either floating beside a focused control or attached to the label.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

public abstract class CollapsibleRow<T> extends ValueControl<T> {

    public Tooltip tooltip;
    public BorderPane layout;
    public Button actionButton;
    public HBox box;
    public Label titleLabel;
    public String title;
    public boolean toggleable;
    public boolean expanded = true;
    public boolean checked;
    public Label messageLabel;

    private Label iconLabel;
    private ImageView iconView;
    private Label placeholderLabel;
    private Image expandedIcon;
    private Image collapsedIcon;
    /**
     * Nodes added to the box other than the row's own parts. It is filled by the listener and
     * never cleared, so each toggle removes and re-adds the same set. The contains check stops
     * re-adding on expand from duplicating entries.
     */
    private List<Node> hiddenNodes = new ArrayList<>();

    private static final String styleClassName = CollectionUtils2.unscrambleText("");
    private static final String lookupSelector = CategoryValueStrings.get("");

    public CollapsibleRow(String title) {
        this(title, true);
    }

    public CollapsibleRow(String title, boolean toggleable) {
        this(title, toggleable, 105);
    }

    public CollapsibleRow(String title, boolean toggleable, int prefWidth) {
        this.toggleable = toggleable;
        box = new HBox(10);
        // Only the change reached by a single next() call is inspected, and only its added nodes
        // are considered.
        box.getChildren().addListener((ListChangeListener<Node>) change -> {
            if (change.next() && change.wasAdded()) {
                for (Node node : change.getAddedSubList()) {
                    // Identity comparisons keep the row's fixed parts out of the hidden set; at
                    // this point messageLabel is still null.
                    if (node == iconLabel || node == messageLabel || node == placeholderLabel || node == actionButton || node == titleLabel) {
                        continue;
                    }
                    if (!hiddenNodes.contains(node)) {
                        hiddenNodes.add(node);
                    }
                }
            }
        });

        this.title = title;
        expandedIcon = ImageLoader.loadImage(CollectionUtils2.unscrambleText(""));
        collapsedIcon = ImageLoader.loadImage(CategoryValueStrings.get(""));

        iconView = new ImageView(expandedIcon);
        iconLabel = new Label(null, iconView);
        // The icon goes first, and the title is added next, so hidden nodes reinserted at index 2
        // land after both.
        box.getChildren().add(0, iconLabel);

        iconLabel.setTooltip(new Tooltip(CollectionUtils2.unscrambleText("")));
        // For toggleable rows, setChecked later overrides this visibility.
        iconLabel.setVisible(toggleable);

        actionButton = new Button(CategoryValueStrings.get(""));
        actionButton.getStyleClass().addAll(CollectionUtils2.unscrambleText(""), CategoryValueStrings.get(""), CollectionUtils2.unscrambleText(""));
        actionButton.setPrefSize(50, 14);
        actionButton.setAlignment(Pos.CENTER);
        AnchorPane.setLeftAnchor(actionButton, 200.0);
        AnchorPane.setTopAnchor(actionButton, 160.0);

        placeholderLabel = new Label();
        placeholderLabel.getStyleClass().add(CategoryValueStrings.get(""));
        placeholderLabel.setText(CollectionUtils2.unscrambleText(""));

        titleLabel = new Label();
        titleLabel.getStyleClass().add(CategoryValueStrings.get(""));
        titleLabel.setPrefWidth(prefWidth);
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        titleLabel.setText(title);

        // On each layout flag change, the label's text is compared with the text of the rendered
        // node found by lookup. If they differ and the rendered text is not empty, as when the
        // title is shown shortened, a tooltip with the full title is set. Once set, it is not
        // removed here.
        titleLabel.needsLayoutProperty().addListener((obs, oldVal, newVal) -> {
            String plainText = titleLabel.getText();
            Text textEl = (Text) titleLabel.lookup(CategoryValueStrings.get(""));
            if (!textEl.getText().isEmpty() && !plainText.equals(textEl.getText())) {
                Tooltip tooltip = new Tooltip(titleLabel.getText());
                titleLabel.setTooltip(tooltip);
            }
        });

        box.getChildren().add(titleLabel);
        box.setPadding(new Insets(0, 0, 10, 0));
        tooltip = new Tooltip();
        tooltip.setStyle(CollectionUtils2.unscrambleText(""));
        tooltip.setWrapText(true);
        // Wrapping plus this maximum width makes long messages break into several lines instead of
        // one wide tooltip.
        tooltip.setMaxWidth(394);

        FieldStyler.configure(CategoryValueStrings.get(""), tooltip, 100L);
        FieldStyler.configure(CollectionUtils2.unscrambleText(""), tooltip, 10000L);

        // This must run after iconLabel exists; non-toggleable rows get no click handler.
        bindIconClick();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title);
    }

    public Label getIconLabel() {
        return iconLabel;
    }

    public Button getActionButton() {
        return actionButton;
    }

    @Override
    public final Node getView() {
        return box;
    }

    /**
     * Builds a bordered header with the title on the left and a status label on the right; in the
     * else branch, actionButton is also on the right. Because a JavaFX node has only one parent,
     * placing titleLabel and actionButton here detaches them from any earlier parent, including
     * box. Each call replaces the stored layout.
     */
    public BorderPane buildLayout(boolean addLabel, boolean hasStyle) {
        ImageView icon = new ImageView();
        HBox buttons = new HBox(20);
        Label label = new Label();

        icon.setFitHeight(14);
        icon.setFitWidth(14);
        buttons.setAlignment(Pos.CENTER);

        if (addLabel) {
            icon.setImage(ImageLoader.loadImage(CategoryValueStrings.get("")));
            label.setGraphic(icon);
            label.setText(CollectionUtils2.unscrambleText(""));
            label.setTextFill(Color.valueOf(CategoryValueStrings.get("")));
            buttons.getChildren().add(label);
        } else {
            icon.setImage(ImageLoader.loadImage(CollectionUtils2.unscrambleText("")));
            label.setGraphic(icon);
            label.setText(CategoryValueStrings.get(""));
            label.setTextFill(Color.valueOf(CollectionUtils2.unscrambleText("")));
            buttons.getChildren().add(label);
            buttons.getChildren().add(actionButton);
        }

        this.layout = new BorderPane();
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        this.layout.setLeft(titleLabel);
        this.layout.setRight(buttons);
        this.layout.setMinWidth(600);
        this.layout.setPadding(new Insets(10));
        if (hasStyle) {
            this.layout.setStyle(CategoryValueStrings.get(""));
        }

        return this.layout;
    }

    @Override
    public void showMessage(String text) {
        // The label is created once and reused; its tooltip text is bound to the label text, so
        // the two always match. The maximum width of 170 is the same limit the tooltip methods
        // test against.
        if (messageLabel == null) {
            messageLabel = new Label();
            messageLabel.setMaxWidth(170);
            messageLabel.setTooltip(new Tooltip());
            messageLabel.getTooltip().textProperty().bind(messageLabel.textProperty());
        }
        messageLabel.setTextFill(Color.valueOf(CollectionUtils2.unscrambleText("")));
        messageLabel.setText(text);
        FieldStyler.addChild(box, messageLabel);
    }

    /**
     * Shows the shared tooltip at the right edge of the node in screen coordinates. For example,
     * window X 100, scene minX 50 and width 120 give anchorX 270 after the int truncation. When
     * the tooltip is taller than the node, it is raised by half the difference: tooltip height 40
     * and node height 24 give an offset of 8. If the node is unfocused or the text fits within
     * 170, the tooltip is hidden.
     */
    public void showTooltipFor(Control node) {
        if (messageLabel == null || node == null) {
            return;
        }

        // The label's own tooltip is dropped so it does not appear alongside the floating one.
        messageLabel.setTooltip(null);
        double[] textBox = FieldStyler.measure(messageLabel.getText(), messageLabel.getFont());
        Bounds bounds = node.localToScene(node.getBoundsInLocal());
        double anchorX = (int) (node.getScene().getWindow().getX() + bounds.getMinX() + bounds.getWidth());
        double anchorY = (int) (node.getScene().getWindow().getY() + bounds.getMinY());

        if (node.isFocused() && textBox[0] > 170 && !tooltip.isShowing()) {
            tooltip.setText(messageLabel.getText().replace(CollectionUtils2.unscrambleText(""), CategoryValueStrings.get("")));
            double tooltipOffset = tooltip.getHeight() > node.getHeight() ? (tooltip.getHeight() - node.getHeight()) / 2 : 0;
            tooltip.show(node, anchorX, anchorY - tooltipOffset);
        } else if (node.isFocused() && textBox[0] > 170 && tooltip.isShowing()) {
            tooltip.setText(messageLabel.getText().replace(CollectionUtils2.unscrambleText(""), CategoryValueStrings.get("")));
            double tooltipOffset = tooltip.getHeight() > node.getHeight() ? (tooltip.getHeight() - node.getHeight()) / 2 : 0;
            tooltip.setAnchorY(anchorY - tooltipOffset);
        } else {
            tooltip.hide();
        }
    }

    /**
     * On focus loss, the message is cleared if the current value has no validation error;
     * otherwise the long message moves onto the label's tooltip. On focus gain, the floating
     * tooltip is shown beside the field.
     */
    public void handleFocus(Control field) {
        if (messageLabel == null || field == null) {
            return;
        }

        if (!field.isFocused()) {
            if (binding.getValidationError(getValue2()) == null) {
                reset();
                return;
            }
            updateTooltip();
            return;
        }
        showTooltipFor(field);
        messageLabel.setTooltip(null);
    }

    /**
     * Hides the floating tooltip and attaches the shared tooltip to messageLabel only when the
     * text measures wider than 170. The replace arguments here are in the opposite order to those
     * in showTooltipFor.
     */
    private void updateTooltip() {
        tooltip.hide();
        if (messageLabel != null) {
            double[] textBox = FieldStyler.measure(messageLabel.getText(), messageLabel.getFont());
            if (textBox[0] > 170) {
                tooltip.setText(messageLabel.getText().replace(CategoryValueStrings.get(""), CollectionUtils2.unscrambleText("")));
                messageLabel.setTooltip(tooltip);
            } else {
                messageLabel.setTooltip(null);
            }
        }
    }

    /**
     * Event filters run before the node's own handlers, so the tooltip reacts even if the node
     * consumes the event. Each call adds a new set of filters, and calling it twice on one node
     * doubles them.
     */
    public void attachTooltip(Control node) {
        EventHandler<Event> hideTooltip = event -> updateTooltip();
        EventHandler<Event> showTooltip = event -> showTooltipFor(node);

        node.addEventFilter(MouseEvent.MOUSE_EXITED, hideTooltip);
        node.addEventFilter(ScrollEvent.SCROLL, hideTooltip);
        node.addEventFilter(MouseEvent.MOUSE_ENTERED, showTooltip);
        node.addEventFilter(MouseEvent.MOUSE_CLICKED, showTooltip);
    }

    @Override
    public void setChecked(boolean checked) {
        // The flag is always stored, so refresh can pass it to binding even for rows that are not
        // toggleable.
        this.checked = checked;

        if (!toggleable) {
            return;
        }

        iconLabel.setVisible(checked);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (binding != null) {
            binding.setEnabled(expanded);
        }
    }

    /**
     * This assumes binding is non-null. The title text is rebuilt from the title field each time,
     * so repeated refreshes do not pile up suffixes; non-required rows get one extra suffix before
     * the common one.
     */
    @Override
    public void refresh() {
        binding.setFocusable(!toggleable);
        binding.setEnabled(expanded);
        binding.setDirty(checked);

        String titleText = title;
        if (!binding.isRequired()) {
            titleText += CollectionUtils2.unscrambleText("");
        }

        titleText += CategoryValueStrings.get("");
        titleLabel.setText(titleText);
    }

    @Override
    public boolean hasValue() {
        // Without a binding, an expanded row counts as having a value and a collapsed one does
        // not.
        if (binding != null) {
            return binding.isValid2();
        }
        return expanded;
    }

    @Override
    public void reset() {
        // The label is detached and emptied but kept for reuse by showMessage.
        if (messageLabel != null) {
            messageLabel.setText(null);
            FieldStyler.removeChild(box, messageLabel);
        }
    }

    /**
     * Returns the validation error for the current value; as handleFocus relies on, null means the
     * value is valid.
     */
    public String getDisplayText() {
        return binding.getValidationError(getValue2());
    }

    public void bindIconClick() {
        if (!toggleable) {
            return;
        }
        iconLabel.setOnMouseClicked(event -> toggle());
    }

    private void toggle() {
        // The flag is flipped first so the binding's enabled state follows before the children
        // change.
        setExpanded(!expanded);

        if (!expanded) {
            iconView.setImage(collapsedIcon);
            iconLabel.getTooltip().setText(CollectionUtils2.unscrambleText(""));
            // Collapsing removes the recorded nodes, appends the placeholder and clears any
            // message, leaving icon, title and placeholder.
            box.getChildren().removeAll(hiddenNodes);
            box.getChildren().add(placeholderLabel);
            reset();
        } else {
            iconView.setImage(expandedIcon);
            iconLabel.getTooltip().setText(CategoryValueStrings.get(""));
            // This needs at least two children before index 2. For example, [icon, title,
            // placeholder] becomes [icon, title, field, placeholder], and the placeholder is then
            // removed.
            box.getChildren().addAll(2, hiddenNodes);
            box.getChildren().remove(placeholderLabel);
            reset();
        }
    }
}

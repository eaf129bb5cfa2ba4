/*
 * A labeled form row that shows a variable number of ImagePicker widgets in a FlowPane and exposes
 * their image paths as a list of strings. onBind rebuilds the pickers from the bound
 * ImageFieldModel, taking widgets from recycledWidgets before creating new ones, then lets the
 * model push values through setValue. The other overrides pass each call to every picker: control
 * visibility, error display, and path reading.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.layout.FlowPane;
import javafx.scene.layout.StackPane;

/**
 * 支持可变个数图片上传的字段
 *
 */
public class MultiFieldPane extends LabeledRow<List<String>, ImageFieldModel> {

  /**
   * Pickers from earlier bindings, taken by obtainWidget before it creates any new picker.
   */
  private List<ImagePicker> recycledWidgets = new ArrayList<>();

  private List<ImagePicker> widgets = new ArrayList<>();

  private FlowPane flow;

  public MultiFieldPane(String text) {
    super(text);
    flow = new FlowPane();
    flow.setPrefWidth(580.0);
    flow.setVgap(15.0);
    flow.setHgap(15.0);
    container.getChildren().add(new StackPane(flow));
  }

  @SuppressWarnings("unchecked")
  private ImagePicker obtainWidget() {
    ImageFieldModel model = (ImageFieldModel) getBinding();
    ImagePicker widget = null;
    // 当前ImagePicker缓存池不为空，则复用缓存，最大限度避免重复创建对象
    if (recycledWidgets.isEmpty()) {
      widget = new ImagePicker(model);
      widget.setOnPick(file -> {
          ServiceLocator.get(ParameterPane.class).showMessage(file);
      });
      // Chosen files fill empty pickers in order: with three pickers where only the second has a
      // path and files [a, b], the first gets a and the third gets b; files beyond the free
      // pickers are dropped.
      widget.setOnFilesChosen(files -> {
          // Copied so that remove(0) does not change the caller's list.
          files = new ArrayList<>(files);
          // 有多少个画框就有多少个图片
          int i = 0;
          while (i < widgets.size() && !files.isEmpty()) {
            ImagePicker p = widgets.get(i);
            if (StringUtils2.isBlank(p.getPath())) {
              p.setPath(files.remove(0));
            }
            i++;
          }
      });
    } else {
      widget = recycledWidgets.remove(0);
      widget.setSource(model);
    }
    return widget;
  }

  /**
   * 绑定时根据模型重建图片控件
   */
  @Override
  public void onBind() {
    super.onBind();
    @SuppressWarnings("unchecked")
    ImageFieldModel model = (ImageFieldModel) getBinding();
    // 该字段最大图片个数
    IntRange range = model.getCountRange();
    ImagePicker widget;
    flow.getChildren().clear();
    // All current pickers go back into the pool before new ones are taken, so a rebind with the
    // same count reuses every old picker.
    recycledWidgets.addAll(widgets);
    // Creates one picker fewer than the range's upper bound; an upper bound of 5 gives four
    // pickers.
    widgets = new ArrayList<>(range.getUpper() - 1);
    for (int i = 0; i < range.getUpper() - 1; i++) {
      widget = obtainWidget();
      widgets.add(widget);
    }
    widgets.stream().forEach(w -> flow.getChildren().add(w.getView()));
    // 执行值绑定
    model.bindValues(this::setValue);
  }

  @Override
  public void setReady(boolean ready) {
    widgets.forEach(widget -> widget.setControlsVisible(ready));
  }

  @Override
  public void refresh() {
    for (ImagePicker picker: widgets) {
      picker.hideError();
    }
  }

  @Override
  public void setText(String text) {
    for (ImagePicker picker: widgets) {
      picker.showError(text);
    }
  }

  @Override
  public void setValue(List<String> values) {
    for (int i = 0; i < widgets.size(); i++) {
      ImagePicker w = widgets.get(i);
      // Pickers past the end of the values list are cleared, and values beyond the picker count
      // are ignored.
      if (CollectionUtils2.isEmpty(values) || values.size() <= i) {
        w.setPath((String) null);
      } else {
        w.setPath(values.get(i));
      }
    }
  }

  @Override
  public List<String> getValue2() {
      // Blank paths are dropped, so the list is shorter than the picker count when some pickers
      // are empty.
      return widgets.stream().map(w -> w.getPath())
          .filter(s -> StringUtils2.isNotBlank(s)).collect(Collectors.toList());
  }
}

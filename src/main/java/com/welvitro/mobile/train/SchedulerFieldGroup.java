/*
 * Builds a scheduler block of form fields whose names share one prefix, then shows or hides it.
 * addFieldDefinitions feeds script lines to the ScriptedScreen for a prefix checkbox, start and
 * end dates, a rule button and an occurs field. The checkbox gates the rest: every form item whose
 * tag starts with the prefix follows its checked state. addFieldDefinitions must run before the
 * other methods, which cast form.loadImage(prefix) to CheckItem.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class SchedulerFieldGroup extends UiComponent {

  private ScriptedScreen form;
  private String prefix;

  public SchedulerFieldGroup(ScriptedScreen form, String prefix) {
    this.form = form;
    // For example, prefix "a" gives the name "scheduler.a".
    name = new StringBuffer().append("scheduler.").append(prefix).toString();
    this.prefix = prefix;
  }

  public void addFieldDefinitions() {
    form.parseScript(new StringBuffer().append("CheckBox ").append(prefix).append(";").toString());
    form.parseScript(
        new StringBuffer().append("CSeperator; small; group ").append(prefix).append("sub1;")
            .toString());
    form.parseScript(
        new StringBuffer().append("DateField ").append(prefix).append("start; group ").append(prefix)
            .append("sub1;").toString());
    form.parseScript(
        new StringBuffer().append("CSeperator; small; group ").append(prefix).append("sub1;")
            .toString());
    // Unlike the start field, the end date is declared with the empty option.
    form.parseScript(
        new StringBuffer().append("DateField ").append(prefix).append("end; empty; group ")
            .append(prefix).append("sub1;").toString());
    form.parseScript(
        new StringBuffer().append("CSeperator; small; group ").append(prefix).append("sub1;")
            .toString());
    // This rule button alone goes in group prefix + "sub2"; the other subfields use prefix +
    // "sub1".
    form.parseScript(
        new StringBuffer().append("Button ").append(prefix).append("rule; style flat; ")
            .append("icon 'calendar_day.png'; group ").append(prefix).append("sub2;").toString());
    form.parseScript(
        new StringBuffer().append("CSeperator; small; group ").append(prefix).append("sub1;")
            .toString());
    form.parseScript(
        new StringBuffer().append("TextField ").append(prefix).append("occurs; ")
            .append("show label; keyboard integer; group ").append(prefix).append("sub1;")
            .toString());
  }

  public void updateVisibility() {
    CheckItem checkItem = (CheckItem) form.loadImage(prefix);
    Vector items = form.getItems();
    for (int i = 0; i < items.size(); ++i) {
      UiComponent item = (UiComponent) items.elementAt(i);
      // Items with a null tag are skipped, and the match is by prefix, so with prefix "a" a tag
      // "ab" also matches.
      if (item.getTag() != null && item.getTag().startsWith(prefix)) {
        item.setVisible(checkItem.checked);
      }
    }
  }

  public boolean onFieldChanged(UiComponent field) {
    if (field.getName().startsWith(prefix)) {
      updateVisibility();
    }
    // Returns false in every case, including when a prefixed field triggered the update.
    return false;
  }

  @Override
  public void reset() {
    ((CheckItem) form.loadImage(prefix)).setChecked(false);
    // Because the box was just unchecked, this hides the prefixed items before each one is reset.
    updateVisibility();
    Vector items = form.getItems();
    for (int i = 0; i < items.size(); ++i) {
      UiComponent item = (UiComponent) items.elementAt(i);
      if (item.getTag() != null && item.getTag().startsWith(prefix)) {
        item.reset();
      }
    }
  }

}

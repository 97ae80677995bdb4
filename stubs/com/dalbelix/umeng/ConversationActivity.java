// Stand-in for the umeng feedback SDK's conversation screen (opened from the About screen).
// A plain screen built in code: the text is kept on the device only (in preferences) and
// nothing is sent.
package com.dalbelix.umeng;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ConversationActivity extends Activity {

	private static final String PREFS = "feedback";
	private static final String KEY_TEXT = "text";

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");

		final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		input = new EditText(this);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(4);
		input.setText(prefs.getString(KEY_TEXT, ""));
		layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each save overwrites the stored text; the umeng screen instead keeps a thread of
				// replies.
				prefs.edit().putString(KEY_TEXT, input.getText().toString()).commit();
				Toast.makeText(ConversationActivity.this, "已保存在本机", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		layout.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}
}

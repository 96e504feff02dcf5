/*
 * Knowledge-bank menu with three entries and a back button. Each entry opens the knowledge-bank
 * list screen and closes this menu, and back simply closes it.
 */
package com.norveno.tefmo.amps.HelpdeskActivity.iss.knowledgebank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norveno.tefmo.amps.R;

public class ISSKnowledgeMainPage extends Activity implements View.OnClickListener {
	LinearLayout policiesLt, procedureLt, technicalLt;
	ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_main_menu);
		initVar();
	}

	public void initVar() {
		this.policiesLt = ((LinearLayout) findViewById(R.id.policiesLt));
		this.procedureLt = ((LinearLayout) findViewById(R.id.procedureLt));
		this.technicalLt = ((LinearLayout) findViewById(R.id.technicalLt));
		this.btn_back = ((ImageView) findViewById(R.id.btn_back));

		this.policiesLt.setOnClickListener(this);
		this.procedureLt.setOnClickListener(this);
		this.technicalLt.setOnClickListener(this);
		this.btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.policiesLt:
			// All three entries start the same screen with no extras, so the intent does not tell
			// that screen which entry was chosen. Calling finish after startActivity takes the
			// menu off the back stack, so backing out of the list does not return here.
			startActivity(new Intent(ISSKnowledgeMainPage.this,
					ISSKnowledgeBank.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			break;
		case R.id.technicalLt:
			startActivity(new Intent(ISSKnowledgeMainPage.this,
					ISSKnowledgeBank.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			break;
		case R.id.procedureLt:
			startActivity(new Intent(ISSKnowledgeMainPage.this,
					ISSKnowledgeBank.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			break;
		}

	}
}

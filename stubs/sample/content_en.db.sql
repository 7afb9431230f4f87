-- Sample English content DB of the greek_coins package; the update server packs it as content_en.db.
-- Menu: Home (menu 1) > About the collection (Page, menu 2), Coins (Entity, menu 3);
-- Coins holds two EntityChild documents, 101 and 102. QR code GC-OWL (id 1) opens document 101.
PRAGMA user_version = 1;

CREATE TABLE mobilecontents_tbl (
  content_id INTEGER PRIMARY KEY,
  content_menuId INTEGER NOT NULL DEFAULT 0,
  content_documentId INTEGER NOT NULL,
  content_parent INTEGER NOT NULL DEFAULT 0,
  content_type TEXT NOT NULL,
  content_title TEXT,
  content_content TEXT,
  content_pageType TEXT);

CREATE VIRTUAL TABLE mobilefulltext_tbl USING fts3(
  mobilefulltext_text, mobilefulltext_title, mobilefulltext_subtitle, mobilefulltext_FK_content_id);

CREATE TABLE mobilecodes_tbl (
  mobilecode_id INTEGER PRIMARY KEY,
  mobilecode_code TEXT,
  mobilecode_link TEXT NOT NULL);

INSERT INTO mobilecontents_tbl VALUES
(1, 1, 1, 0, 'HOMEPAGE', 'Greek Coins', '{"title":"Greek Coins","subtitle":"A sample collection",
 "slider":[{"title":"Welcome","text":"Silver coins of ancient Greece","pageId":"internal:2","image":{"fileName":"slider.png","title":"Welcome"}}],
 "boxes-boxes":[{"type":"page","title":"About","text":"How the collection was formed","linkTitle":"Read","pageId":"internal:2","image":{"fileName":"collection.png","title":"About"}},
 {"type":"entity","title":"The owl of Athens","text":"An Athenian tetradrachm","linkTitle":"Open","pageId":"movioContent:101","image":{"fileName":"owl.png","title":"Owl"}}]}', 'Home'),
(2, 2, 2, 1, 'PAGE', 'About the collection', '{"title":"About the collection","subtitle":"Sample page",
 "text":"<p>This sample collection holds two silver coins of ancient Greece.</p>",
 "images":[{"fileName":"collection.png","title":"The collection"}]}', 'Page'),
(3, 3, 3, 1, 'ENTITY', 'Coins', '{"title":"Coins","subtitle":"Two silver coins"}', 'Entity'),
(4, 0, 101, 3, 'SYSTEM', 'Athenian tetradrachm', '{"title":"Athenian tetradrachm","subtitle":"Athens, about 450 BC",
 "text":"<p>Silver tetradrachm with the head of Athena and her owl.</p>",
 "images":[{"fileName":"owl.png","title":"Owl"}],
 "relations":[{"Related coins":[{"title":"Corinthian stater","image":{"fileName":"pegasus.png","title":"Pegasus"},"entityTypeId":"3","document_id":"102"}]}]}', 'EntityChild'),
(5, 0, 102, 3, 'SYSTEM', 'Corinthian stater', '{"title":"Corinthian stater","subtitle":"Corinth, about 400 BC",
 "text":"<p>Silver stater with the winged horse Pegasus.</p>",
 "images":[{"fileName":"pegasus.png","title":"Pegasus"}],
 "relations":[{"Related coins":[{"title":"Athenian tetradrachm","image":{"fileName":"owl.png","title":"Owl"},"entityTypeId":"3","document_id":"101"}]}]}', 'EntityChild');

INSERT INTO mobilefulltext_tbl VALUES
('This sample collection holds two silver coins of ancient Greece.', 'About the collection', 'Sample page', 2),
('Silver tetradrachm with the head of Athena and her owl.', 'Athenian tetradrachm', 'Athens, about 450 BC', 4),
('Silver stater with the winged horse Pegasus.', 'Corinthian stater', 'Corinth, about 400 BC', 5);

INSERT INTO mobilecodes_tbl VALUES (1, 'GC-OWL', 'movioContent:101');
